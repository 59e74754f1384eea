/*
 * Shows one row per market entry with its name and a result string built from two JSON texts, the
 * open and the close entry, each read for its "akar" and "pati" fields. onCreateViewHolder
 * inflates the row layout, GameNameHolder looks up the two TextViews once, and onBindViewHolder
 * fills them for each position from the list passed to the constructor. The adapter keeps that
 * list object itself, so the caller must notify the adapter after changing it.
 */
package com.app.lalbadshah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lalbadshah.R;
import com.app.lalbadshah.datamodel.BazarNewsData;

import java.util.List;

import org.json.JSONObject;

public class DayndNightBazarAdapter extends RecyclerView.Adapter<DayndNightBazarAdapter.GameNameHolder> {
    private LayoutInflater mInflater;
    Context context;
    List<BazarNewsData> bazarNewsDataList;

    public DayndNightBazarAdapter(Context context, List<BazarNewsData> bazarNewsDataList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.bazarNewsDataList = bazarNewsDataList;
    }

    @Override
    public GameNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.day_night_bazar_item, parent, false);
        GameNameHolder viewHolder = new GameNameHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final GameNameHolder holder, final int position) {
        holder.bazar_name_txt.setText(bazarNewsDataList.get(position).market_name);
        // Each of the four values stays null unless its parse succeeds. The open and close parses
        // are independent, so a bad close text still leaves the open values set.
        String open_akar = null, open_pati = null, close_akar = null, close_pati = null;

        try {
            //parsing JSON
            JSONObject jsonObject = new JSONObject(bazarNewsDataList.get(position).open);
            Log.e("testing", "OPEN------" +jsonObject.toString());
            // A field holding the text "null" marks that part as not yet known, and the branches
            // below test for exactly that text.
            open_akar    = jsonObject.getString("akar");
            open_pati    = jsonObject.getString("pati");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            //parsing JSON
            JSONObject jsonObject = new JSONObject(bazarNewsDataList.get(position).close);

            close_akar =  jsonObject.getString("akar");
            close_pati =  jsonObject.getString("pati");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // missing parts are shown as X; a value that failed to parse falls back to the blank pattern
        try{
            // Example results, with open pati "123", open akar "6", close akar "4" and close pati
            // "459": all four known gives "123-6 4-459"; only close akar unknown gives
            // "123-6X-459"; both close parts unknown gives "123-6 X-XXX"; only open pati unknown
            // gives "XXX-64-459"; both open parts unknown gives "XXX-X 4-459". Any other mix of
            // "null" values falls to the last branch, which prints "null" in place.
            if(open_pati.equals("null")&&open_akar.equals("null")&& close_pati.equals("null")&&close_akar.equals("null")){

                holder.bazar_news_num.setText("XXX-X X-XXX");
            }

            else if(open_pati.equals("null")&&!open_akar.equals("null")&& !close_pati.equals("null")&&! close_akar.equals("null")){

                holder.bazar_news_num.setText("XXX-"+open_akar+""+ close_akar+"-"+close_pati);
            }else  if(open_pati.equals("null")&&open_akar.equals("null")&& !close_pati.equals("null")&&! close_akar.equals("null")){

                holder.bazar_news_num.setText("XXX-X "+ close_akar+"-"+close_pati);
            }else if(!open_pati.equals("null")&& !open_akar.equals("null")&&!close_pati.equals("null")&&close_akar.equals("null")){

                holder.bazar_news_num.setText(open_pati+"-"+open_akar+ "X-"+close_pati);
            }else if(!open_pati.equals("null")&& !open_akar.equals("null")&&close_pati.equals("null")&&close_akar.equals("null")){

                holder.bazar_news_num.setText(open_pati+"-"+open_akar+ " X-XXX");
            }else if(open_pati.equals("null")&&open_akar.equals("null")&& !close_pati.equals("null")&&! close_akar.equals("null")){

                holder.bazar_news_num.setText("XXX-X "+ close_akar+"-"+close_pati);
            } else {

                holder.bazar_news_num.setText(open_pati+"-"+open_akar+ " "+ close_akar+"-"+close_pati);
            }
        }catch (NullPointerException e){

            holder.bazar_news_num.setText("XXX-X X-XXX");

            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Row count follows the current size of the list given to the constructor.
        return bazarNewsDataList.size();
    }

    /**
     * Holds the market name and result TextViews, so each bind only sets text and does not search
     * the row layout again.
     */
    public class GameNameHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView bazar_name_txt,bazar_news_num;


        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bazar_news_num = (TextView) itemView.findViewById(R.id.bazar_news_num);
            bazar_name_txt = (TextView) itemView.findViewById(R.id.bazar_name_txt);
        }
    }

}
