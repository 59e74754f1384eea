/*
 * Shows the home screen: a fixed list of five game types and a list of market news rows fetched
 * from the server. onCreateView finds the views, wires the listeners, builds the game list, shows
 * MainActivity's progress dialog and starts the news request, and a pull-to-refresh repeats that
 * request. A reply with a body replaces every stored BazarNewsData row, and the news list is then
 * rebuilt from the stored table rather than from the reply itself. Tapping a game type opens
 * SingleGameActivity with that type's name, and the phone text and the chat button both call
 * MainActivity.openWhatsapp.
 */
package com.app.lalbadshah.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.lalbadshah.MainActivity;
import com.app.lalbadshah.R;
import com.app.lalbadshah.SingleGameActivity;
import com.app.lalbadshah.adapter.DayndNightBazarAdapter;
import com.app.lalbadshah.adapter.GameNameAdapter;
import com.app.lalbadshah.api.AllGameRelatedApi;
import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.datamodel.BazarNewsData;
import com.app.lalbadshah.datamodel.DataModel;
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener,OnClickHomeScreenItem,
        SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    RecyclerView recycler_view_game_name,recycler_view_day_night;
    GameNameAdapter gameNameAdapter;
    DayndNightBazarAdapter dayndNightBazarAdapter;
    ImageButton whats_app_img_btn;
    TextView mobile_num_txt;
    SwipeRefreshLayout swiperefresh;
    List<BazarNewsData> bazarNewsDataList;
    AllGameRelatedApi allGameRelatedApi;
    /**
     * Holds the five game types; onClickHomeScreenItem uses the position it receives as an index
     * into this array.
     */
    DataModel[] game_name_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView=inflater.inflate(R.layout.home_fragment,container,false);
        // Must run first, because the listener and adapter setup below use the view fields it
        // fills.
        viewByID();
        setOnClickListeners();
        allGameRelatedApi=ApiUtils.getAllGameRelatedApi();
        setGameNameAdapter();
        ((MainActivity)getActivity()).showProgressDialog("Please Wait...");
        callGameNewsApi();

        return rootView;
    }

    private void setOnClickListeners() {
        mobile_num_txt.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        swiperefresh.setOnRefreshListener(this);
    }

    private void viewByID() {
        recycler_view_game_name=(RecyclerView)rootView.findViewById(R.id.recycler_view_game_name);
        recycler_view_day_night=(RecyclerView)rootView.findViewById(R.id.recycler_view_day_night);
        whats_app_img_btn=(ImageButton)rootView.findViewById(R.id.whats_app_img_btn);
        mobile_num_txt=(TextView)rootView.findViewById(R.id.mobile_num_txt);
        swiperefresh=(SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh) ;
    }


    private void setGameNameAdapter() {
        game_name_data = new DataModel[]{
                new DataModel("Single"),
                new DataModel("Jodi"),
                new DataModel("Single Patti"),
                new DataModel("Double Patti"),
                new DataModel("Triple Patti")
        };
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_view_game_name.setLayoutManager(llm);
        recycler_view_game_name.setNestedScrollingEnabled(false);

         gameNameAdapter=new GameNameAdapter(getActivity(),game_name_data,this);
        recycler_view_game_name.setAdapter(gameNameAdapter);
    }

    private void setAdapterDayNightBazar() {

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_view_day_night.setLayoutManager(llm);
        recycler_view_day_night.setNestedScrollingEnabled(false);
        // Reads back the rows that callGameNewsApi has just saved, so the list reflects the stored
        // table; each refresh builds a new adapter.
        bazarNewsDataList= BazarNewsData.getAllBazarNews();
        dayndNightBazarAdapter=new DayndNightBazarAdapter(getActivity(),bazarNewsDataList);
        recycler_view_day_night.setAdapter(dayndNightBazarAdapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.mobile_num_txt:
            // Both views fall through to the same action.
            case R.id.whats_app_img_btn:
                ((MainActivity)getActivity()).openWhatsapp("Hello");
                break;
        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int pos,String status) {
        // pos comes from GameNameAdapter; for example, pos 2 sends "Single Patti" as the GAMENAME
        // extra.
        DataModel data = game_name_data[pos];
        Intent single_game_intent=new Intent(getActivity(), SingleGameActivity.class);
        single_game_intent.putExtra("GAMENAME",data.name);
        startActivity(single_game_intent);

    }

    @Override
    public void onClickOnGameNumber(Context context, int pos,String status,String input_amount) {

    }
    private void callGameNewsApi() {
        allGameRelatedApi.callMarketNewsApi().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // An answer that comes after the user has left this screen is dropped.
                if (getActivity() == null)
                    return;
                // A reply without a body, such as one with an HTTP error status, is passed to
                // onFailure wrapped in an HttpException, so the spinner and the dialog go through
                // the same cleanup.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                            Log.e("MainActivity", "RESPONSE ON LOGIN===" + response.body());
                            Log.e("MainActivity", "RESPONSE ON LOGIN===" + response.isSuccessful());

                try {
                    // Clears every stored news row before the new ones are saved, so the table
                    // matches this reply; if the delete fails, it is only logged and the new rows
                    // are added beside the old ones.
                    new Delete().from(BazarNewsData.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsonArray jsonArray=response.body();
                Log.d("testing","SIZE-----"+jsonArray.size());
                for(int i=0;i<jsonArray.size();i++) {

                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        Log.e("testing", "JSONOBJ====" + jsonObject);
                    BazarNewsData bazarNewsData=new BazarNewsData();
                    bazarNewsData.market_name=jsonObject.get("market_name").getAsString();
                    JsonObject jsonObjOpen=jsonObject.getAsJsonObject("open");
                    Log.d("testing", "JSONOBJ====" + jsonObjOpen.toString());
                    // "open" and "close" are stored as the text of their JSON objects, not split
                    // into separate fields.
                    bazarNewsData.open=jsonObjOpen.toString();
                    JsonObject jsonObjClose=jsonObject.getAsJsonObject("close");
                    Log.d("testing", "JSONOBJ====" + jsonObjClose.toString());
                    bazarNewsData.close=jsonObjClose.toString();
                    bazarNewsData.save();
                }
                // Runs only after the loop, so the list shows the full new set.
                setAdapterDayNightBazar();
                ((MainActivity)getActivity()).progressDialog.dismiss();
                // Refreshes MainActivity's balance_txt once the news has loaded; any failure here
                // is only logged, so the spinner reset below still runs.
                try {
                    ((MainActivity)getActivity()).callNetBalanceApi(getActivity(),((MainActivity)getActivity()).balance_txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Stops the pull-to-refresh spinner for both the first load and a refresh.
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                t.printStackTrace();
                // Same guard as in onResponse: with no activity attached, the cast below would
                // fail.
                if (getActivity() == null)
                    return;
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity)getActivity()).progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Unlike onCreateView, a refresh shows no progress dialog; the SwipeRefreshLayout spinner
        // shows progress instead.
        callGameNewsApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainActivity)getActivity()).call_fab_btn.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).whatsapp_fab_btn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
