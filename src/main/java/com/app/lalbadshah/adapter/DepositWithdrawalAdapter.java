/*
 * Lists deposit and withdrawal requests, one row each, with a running serial number, date,
 * narration, type, a status word and the amount with the rupees suffix. Rows come from the list
 * given to the constructor. onCreateViewHolder inflates the row layout, DepositWithdrwalHolder
 * finds its views once, and onBindViewHolder copies the fields of the item at each position into
 * them.
 */
package com.app.lalbadshah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lalbadshah.R;
import com.app.lalbadshah.datamodel.DepositAndWithdrawal;

import java.util.List;

public class DepositWithdrawalAdapter extends RecyclerView.Adapter<DepositWithdrawalAdapter.DepositWithdrwalHolder> {
    private LayoutInflater mInflater;
    Context context;
    List<DepositAndWithdrawal> depositAndWithdrawalList;

    public DepositWithdrawalAdapter(Context context, List<DepositAndWithdrawal> depositAndWithdrawalList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.depositAndWithdrawalList = depositAndWithdrawalList;
    }

    @Override
    public DepositWithdrwalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.deposit_withdrawal_list_item, parent, false);
        DepositWithdrwalHolder viewHolder = new DepositWithdrwalHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final DepositWithdrwalHolder holder, final int position) {
        // A failure while binding is only printed. The remaining fields of this row then keep
        // whatever the recycled holder showed before.
        try {

            // Serial numbers count from one, so position 0 shows "1". They follow the adapter
            // position, not any id in the data.
            holder.serial_no_txt.setText(""+(position+1));
            holder.date_txt.setText(depositAndWithdrawalList.get(position).request_date);
            holder.narration_txt.setText(depositAndWithdrawalList.get(position).narretion);
            // dw_txt gets the request's deposit_widthdro text as it stands, with no mapping.
            holder.dw_txt.setText(depositAndWithdrawalList.get(position).deposit_widthdro);
            // "N" is shown as Pending and "C" as Confirm. Every other status value, including an
            // empty or missing one, is shown as Reject.
            if("N".equals(depositAndWithdrawalList.get(position).status))
                holder.status_txt.setText("Pending");
            else if("C".equals(depositAndWithdrawalList.get(position).status))
                holder.status_txt.setText("Confirm");
            else
                holder.status_txt.setText("Reject");
            // The amount text is followed by the rupees string resource, so request_amt "500"
            // shows as "500" plus that suffix. A null amount prints as "null" followed by the
            // suffix.
            holder.amount_txt.setText(depositAndWithdrawalList.get(position).request_amt+context.getResources().getString(R.string.rupess));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Row count follows the list given to the constructor, which the adapter keeps as the same
        // object.
        return depositAndWithdrawalList.size();
    }

    /**
     * Looks up the six TextViews and the top LinearLayout once per inflated row, so each bind only
     * sets text.
     */
    public class DepositWithdrwalHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView amount_txt,narration_txt,status_txt,date_txt,serial_no_txt,dw_txt;
        LinearLayout linear_layout_top;


        public DepositWithdrwalHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            linear_layout_top = (LinearLayout) itemView.findViewById(R.id.linear_layout_top);
            date_txt = (TextView) itemView.findViewById(R.id.date_txt);
            serial_no_txt = (TextView) itemView.findViewById(R.id.serial_no_txt);
            narration_txt = (TextView) itemView.findViewById(R.id.narration_txt);
            status_txt = (TextView) itemView.findViewById(R.id.status_txt);
            amount_txt = (TextView) itemView.findViewById(R.id.amount_txt);
            dw_txt = (TextView) itemView.findViewById(R.id.dw_txt);
        }
    }

}
