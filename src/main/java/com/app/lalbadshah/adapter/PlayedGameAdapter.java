/*
 * Shows a list of played games in a RecyclerView, one numbered row per PlayedGame entry.
 * onCreateViewHolder inflates the row layout, and GameNameHolder looks up its views once per row.
 * onBindViewHolder then fills those views from the list entry at the given position. The
 * playamount text is flattened into one "key=value" line per entry for the game code view. The row
 * count comes straight from playedGameList, so that list must be non-null before the RecyclerView
 * asks for it.
 */
package com.app.lalbadshah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lalbadshah.R;
import com.app.lalbadshah.datamodel.DataModel;
import com.app.lalbadshah.datamodel.PlayedGame;

import java.util.List;

public class PlayedGameAdapter extends RecyclerView.Adapter<PlayedGameAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    DataModel[] game_name_list;
    /**
     * Held as passed, not copied. It supplies both the row count and each row's data.
     */
    List<PlayedGame> playedGameList;
    public PlayedGameAdapter(Context context, DataModel[] game_name_list, List<PlayedGame> playedGameList){
        this.context=context;
        this.game_name_list=game_name_list;
        this.mInflater = LayoutInflater.from(context);
        this.playedGameList=playedGameList;
    }
    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.played_game_list_item, parent, false);
        GameNameHolder viewHolder = new GameNameHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GameNameHolder holder, int position) {
        // Set on every bind because holders are recycled, so each row gets the same white
        // background whatever it showed before.
        holder.linear_layout_top.setBackgroundColor(context.getResources().getColor(R.color.white));
        // An exception stops the remaining setters in this block but is only printed, so binding
        // still goes on to the game code text below.
        try {
            // Position is zero-based, so the first row shows 1.
            holder.serial_no_txt.setText(""+(position+1));
            holder.date_txt.setText(playedGameList.get(position).game_date);
            holder.bazar_txt.setText(playedGameList.get(position).BazarMasterName);
            holder.play_amt_txt.setVisibility(View.GONE);
            holder.net_amt_txt.setText(playedGameList.get(position).net_amount);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Cleared first so a recycled row does not keep the previous entry's codes if the parsing
        // below fails before writing anything.
        holder.game_code_txt.setText("");
        try {
            Log.d("testing","playamount"+playedGameList.get(position).playamount);
            // Strips braces and brackets, then splits on commas. For example {"12":"50","34":"20"}
            // gives the pieces "12":"50" and "34":"20". A comma inside a value would split that
            // value too.
            String[] amounts=playedGameList.get(position).playamount.replace("{","").replace("}","").replace("[","").replace("]","").split(",");
            for (int i=0; i<amounts.length ;i++){
                // The first piece replaces the text and every later piece appends. Quotes are
                // removed and colons become "=", so the example above shows 12=50 and 34=20 on
                // separate lines.
                if(i==0){
                    holder.game_code_txt.setText(amounts[i].replace("\"","").replace(":","=")+"\n");
                }else {
                    holder.game_code_txt.append(amounts[i].replace("\"","").replace(":","=")+"\n");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return playedGameList.size();
    }

    /**
     * Caches the row's views by id when the row is inflated, so onBindViewHolder does no lookups.
     */
    public class GameNameHolder extends RecyclerView.ViewHolder {
        View itemView;
        LinearLayout linear_layout_top;
        TextView serial_no_txt,date_txt,bazar_txt,game_code_txt,net_amt_txt,play_amt_txt;
        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            linear_layout_top=(LinearLayout)itemView.findViewById(R.id.linear_layout_top);
            date_txt=(TextView)itemView.findViewById(R.id.date_txt);
            serial_no_txt=(TextView)itemView.findViewById(R.id.serial_no_txt);
            bazar_txt=(TextView)itemView.findViewById(R.id.bazar_txt);
            game_code_txt=(TextView)itemView.findViewById(R.id.game_code_txt);
            net_amt_txt=(TextView)itemView.findViewById(R.id.net_amt_txt);
            play_amt_txt=(TextView)itemView.findViewById(R.id.play_amt_txt);
        }
    }
}
