/*
 * Shows game names as cards from an array of DataModel items. A tap on a card is reported to the
 * OnClickHomeScreenItem callback with the tag "GAMENAME" and that card's position. Only the name
 * field is shown.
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
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;

public class GameNameAdapter extends RecyclerView.Adapter<GameNameAdapter.GameNameHolder> {
    private LayoutInflater mInflater;
    Context context;
    OnClickHomeScreenItem onClickHomeScreenItem;
    DataModel[] game_name_list;

    public GameNameAdapter(Context context, DataModel[] game_name_list, OnClickHomeScreenItem onClickHomeScreenItem) {
        this.context = context;
        this.game_name_list = game_name_list;
        this.mInflater = LayoutInflater.from(context);
        this.onClickHomeScreenItem = onClickHomeScreenItem;
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.game_name_list_item, parent, false);
        GameNameHolder viewHolder = new GameNameHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final GameNameHolder holder, final int position) {
        DataModel datamodel = game_name_list[position];
        holder.game_name_txt.setText(datamodel.name);

        // A new listener is set on every bind and replaces the one the recycled card held, so the
        // reported position is the one this card was last bound at.
        holder.game_name_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickHomeScreenItem.onClickHomeScreenItem(context, position, "GAMENAME");
            }
        });
    }



    @Override
    public int getItemCount() {
        // Row count is the length of the array given to the constructor.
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
