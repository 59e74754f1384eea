/*
 * Lists games as one text line each, built from an array of DataModel items. Each line reads cost,
 * a colon, the value with its dots removed, then the name in brackets. Rows have no click handling
 * here.
 */
package com.app.lalbadshah.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lalbadshah.R;
import com.app.lalbadshah.datamodel.DataModel;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameNameHolder> {
    private LayoutInflater mInflater;
    Context context;
    DataModel[] game_name_list;

    public GameListAdapter(Context context, DataModel[] game_name_list) {
        this.context = context;
        this.game_name_list = game_name_list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.game_name_list_item, parent, false);
        GameNameHolder viewHolder = new GameNameHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final GameNameHolder holder, int position) {
        DataModel datamodel = game_name_list[position];
        // num stays empty when comm_value is null, because the replace call throws and the
        // exception is dropped.
        String num = "";
        try{
            // Dots are removed, not rounded: comm_value "9.5" gives "95", so costfor "10" and name
            // "Single" show "10:95(Single)".
            num = datamodel.comm_value.replace(".","").trim();
        }catch (Exception e){}
        holder.game_name_txt.setText(datamodel.costfor+":"+num+"("+datamodel.name+")");
    }



    @Override
    public int getItemCount() {
        return game_name_list.length;
    }

    public class GameNameHolder extends RecyclerView.ViewHolder{
        View itemView;
        CardView game_name_cardview;
        TextView game_name_txt;


        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            game_name_cardview = (CardView) itemView.findViewById(R.id.game_name_cardview);
            game_name_txt = (TextView) itemView.findViewById(R.id.game_name_txt);

        }
    }

}
