/*
 * Fills the navigation list from an array of DataModel items, showing each item's icon resource
 * and name. A tap on a row is reported to the OnClickNavigation callback with the row's position.
 * The callback receives positions in the order of the array given to the constructor.
 */
package com.app.lalbadshah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lalbadshah.R;
import com.app.lalbadshah.datamodel.DataModel;
import com.app.lalbadshah.interfaces.OnClickNavigation;

public class NavigationViewAdapter extends RecyclerView.Adapter<NavigationViewAdapter.UploadImageViewHolder> {
    Context context;
    OnClickNavigation onClickNavigation;
    private LayoutInflater mInflater;
    DataModel[] data;

    public NavigationViewAdapter(Context context, DataModel[] data, OnClickNavigation onClickNavigation){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.onClickNavigation = onClickNavigation;
        this.data = data;
    }

    @Override
    public UploadImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_view_item_row, parent, false);
        UploadImageViewHolder viewHolder = new UploadImageViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final UploadImageViewHolder holder, final int position) {
        // A failure while setting the icon or name is only printed, and the row then keeps
        // whatever it showed before.
        try {
            DataModel item = data[position];
            holder.imageViewIcon.setImageResource(item.icon);
            holder.textViewName.setText(item.name);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is set outside the try block, so a row stays clickable even when its
        // content failed to bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNavigation.onClickNavigationItem(context, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count is the length of the array given to the constructor.
        return data.length;
    }

    public class UploadImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View itemView;

        LinearLayout linear_layout_navi;
        ImageView imageViewIcon;
        TextView textViewName;

        /**
         * Finds the icon and name views once per inflated row, so each bind only sets them.
         */
        public UploadImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageViewIcon = (ImageView) itemView.findViewById(R.id.imageViewIcon);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {


            }
        }

        public void setOnClickListeners() {
        }
    }

}
