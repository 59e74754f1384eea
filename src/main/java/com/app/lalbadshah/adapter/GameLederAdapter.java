/*
 * Shows game ledger entries as rows of serial number, narration and amount, read from a list that
 * setList can swap out. The holder finds its three TextViews once, and onBindViewHolder fills them
 * for each position, printing any failure and skipping the rest of that row.
 */
package com.app.lalbadshah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lalbadshah.R;
import com.app.lalbadshah.datamodel.GameLedger;

import java.util.List;

public class GameLederAdapter extends RecyclerView.Adapter<GameLederAdapter.UploadImageViewHolder> {
    Context context;
    private List<GameLedger> gameLedgerList;
    private LayoutInflater mInflater;

    public GameLederAdapter(Context context, List<GameLedger> gameLedgerList){
        this.context = context;
        this.gameLedgerList = gameLedgerList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public UploadImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.game_ledger_list_item, parent, false);
        UploadImageViewHolder viewHolder = new UploadImageViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final UploadImageViewHolder holder, final int position) {
        try {
            // Serial numbers start at 1 for position 0.
            holder.serial_no_txt.setText(""+(position+1));
            holder.bazar_txt.setText(gameLedgerList.get(position).tr_narretion);
            // The view named date_txt receives the entry's amount with the rupees string appended,
            // not a date.
            holder.date_txt.setText(gameLedgerList.get(position).tr_amount+context.getResources().getString(R.string.rupess));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return gameLedgerList.size();
    }

    public class UploadImageViewHolder extends RecyclerView.ViewHolder{
        View itemView;


        TextView serial_no_txt, date_txt, bazar_txt;

        public UploadImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            serial_no_txt = (TextView) itemView.findViewById(R.id.serial_no_txt);
            date_txt = (TextView) itemView.findViewById(R.id.date_txt);
            bazar_txt = (TextView) itemView.findViewById(R.id.bazar_txt);
        }
    }

    /**
     * Replaces the whole list and redraws every row, since notifyDataSetChanged marks all items as
     * changed. The adapter uses the new list object as given.
     */
    public void setList(List<GameLedger> gameLedgerList){
        this.gameLedgerList = gameLedgerList;
        notifyDataSetChanged();
    }
}
