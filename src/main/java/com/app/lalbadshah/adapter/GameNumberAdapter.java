/*
 * Lists game numbers, each row showing a number and an EditText for the points placed on it. On
 * every text change, the entered points are stored on the GameBox found by the row's
 * PanaMasterKey, saved, and then reported to the OnClickHomeScreenItem callback with the tag
 * "GAMEPOINT". Binding reads those stored points back, so values typed into a row survive
 * scrolling and recycling.
 */
package com.app.lalbadshah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lalbadshah.R;
import com.app.lalbadshah.datamodel.GameBox;
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;

import java.util.List;

public class GameNumberAdapter extends RecyclerView.Adapter<GameNumberAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    OnClickHomeScreenItem onClickHomeScreenItem;
    List<GameBox> gameBoxList;

    public GameNumberAdapter(Context context, OnClickHomeScreenItem onClickHomeScreenItem, List<GameBox> gameBoxList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.onClickHomeScreenItem = onClickHomeScreenItem;
        this.gameBoxList = gameBoxList;
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.code_list_item, parent, false);
        GameNameHolder viewHolder = new GameNameHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final GameNameHolder holder, final int position) {
        // A number that contains "-" is shown as "000" instead of its own text.
        if(gameBoxList.get(position).pananumber.contains("-"))
            holder.code_num.setText("000");
        else
            holder.code_num.setText(gameBoxList.get(position).pananumber);
        // The field shows the points stored for this number, not those of the number that the
        // recycled holder showed before. The listener is off while the field is set.
        holder.points_edittext.removeTextChangedListener(holder);
        // The points come from the GameBox looked up by key, not from the list item itself, so
        // they reflect what onTextChanged last saved for that key.
        holder.points_edittext.setText(GameBox.getByPanaMasterKey(gameBoxList.get(position).PanaMasterKey).katamount);
        holder.points_edittext.addTextChangedListener(holder);
    }




    @Override
    public int getItemCount() {
        return gameBoxList.size();
    }

    /**
     * The holder listens to its own EditText. The listener is attached once per holder;
     * onBindViewHolder lifts it only while it sets the field.
     */
    public class GameNameHolder extends RecyclerView.ViewHolder implements  TextWatcher {
        View itemView;
        TextView code_num;
        EditText points_edittext;

        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            code_num = (TextView) itemView.findViewById(R.id.code_num);
            points_edittext = (EditText) itemView.findViewById(R.id.points_edittext);
            points_edittext.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs on every edit, not only when typing ends: typing "50" saves and reports "5", then
         * "50". The row is found through getPosition at edit time, so it follows the holder's
         * current binding.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // store the entered points on the matching box and report them
            GameBox gameBox = GameBox.getByPanaMasterKey(gameBoxList.get(getPosition()).PanaMasterKey);
            // An emptied field saves and reports an empty string.
            gameBox.katamount = points_edittext.getText().toString();
            gameBox.save();
            onClickHomeScreenItem.onClickOnGameNumber(context,getPosition(), "GAMEPOINT", points_edittext.getText().toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
