/*
 * Shows markets in a grid, each card with the market name and its close time in 12-hour form. Each
 * card is coloured by state: closed markets, the one selected row, and all others. Clicks go to
 * the OnClickHomeScreenItem callback with a tag that says whether the market was closed. The
 * caller drives the selection through setList, which swaps the list and the selected position
 * together and redraws every row.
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
import com.app.lalbadshah.datamodel.GameBazar;
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GameMarketAdapter extends RecyclerView.Adapter<GameMarketAdapter.GameNameHolder> {
    private LayoutInflater mInflater;
    Context context;
    OnClickHomeScreenItem onClickHomeScreenItem;
    List<GameBazar> gameBazarList;
    /**
     * Position of the highlighted market. The value -1 matches no row, so no card is highlighted
     * until setList sets a position.
     */
    int pos = -1;

    public GameMarketAdapter(Context context, List<GameBazar> gameBazarList,OnClickHomeScreenItem onClickHomeScreenItem) {
        this.context = context;
        this.gameBazarList = gameBazarList;
        this.mInflater = LayoutInflater.from(context);
        this.onClickHomeScreenItem = onClickHomeScreenItem;
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.demo_recyclerview_grid_layout, parent, false);
        GameNameHolder viewHolder = new GameNameHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final GameNameHolder holder, final int position) {
        holder.game_name_txt.setText(gameBazarList.get(position).BazarMasterName);
        Date date;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            // A close_time that fails to parse skips the colour set in this block. The colour
            // branch further down still runs for every row.
            date= dateFormat.parse(gameBazarList.get(position).close_time);
            if(gameBazarList.get(position).market_open_close.equals("0")){
                holder.game_market_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The tag is chosen at click time from the current list: market_open_close "0" sends
        // "FAILED" and any other value sends "MARKET", together with the position the row was
        // bound at.
        holder.game_market_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(gameBazarList.get(position).market_open_close.equals("0")){
                    onClickHomeScreenItem.onClickHomeScreenItem(context, position, "FAILED");
                }else{
                    onClickHomeScreenItem.onClickHomeScreenItem(context, position, "MARKET");
                }
            }
        });
        // Each branch sets the card colour and both text colours, so a recycled card never keeps
        // the colours of the market it showed before. A closed market takes priority over the
        // selection: if pos points to a market whose flag is "0", that card still gets the closed
        // colours.
        if(gameBazarList.get(position).market_open_close.equals("0")){
            holder.game_market_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.game_name_txt.setTextColor(context.getResources().getColor(R.color.white));
            holder.market_time_txt.setTextColor(context.getResources().getColor(R.color.white));
        }else if(pos==position){
            holder.game_market_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
            holder.game_name_txt.setTextColor(context.getResources().getColor(R.color.white));
            holder.market_time_txt.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.game_market_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.game_name_txt.setTextColor(context.getResources().getColor(R.color.green_color));
            holder.market_time_txt.setTextColor(context.getResources().getColor(R.color.green_color));
        }

        DateFormat df = new SimpleDateFormat("HH:mm");
        DateFormat outputformat = new SimpleDateFormat("hh:mm aa");
        // "0:0" is treated as having no close time and shows an empty label.
        if(gameBazarList.get(position).close_time.equals("0:0"))
            holder.market_time_txt.setText("");
        else{
            try {
                // Parses the time as 24-hour and formats it as 12-hour with an AM/PM marker. For
                // example, "14:30" becomes "02:30 PM" in an English locale.
                Date date1=df.parse(gameBazarList.get(position).close_time);
                String output = outputformat.format(date1);
                holder.market_time_txt.setText(output);
            } catch (ParseException pe){
                holder.market_time_txt.setText("");
                pe.printStackTrace();
            }
        }

    }



    @Override
    public int getItemCount() {
        return gameBazarList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder{
        View itemView;
        CardView game_market_cardview;
        TextView game_name_txt, market_time_txt;


        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            game_market_cardview = (CardView) itemView.findViewById(R.id.game_market_cardview);
            game_name_txt = (TextView) itemView.findViewById(R.id.game_name_txt);
            market_time_txt = (TextView) itemView.findViewById(R.id.market_time_txt);

        }
    }

    /**
     * Replaces the list and the selected position at once and redraws every row. Pass -1 to clear
     * the highlight.
     */
    public void setList(List<GameBazar> gameBazarList, int pos){
        this.gameBazarList = gameBazarList;
        this.pos = pos;
        notifyDataSetChanged();
    }

}
