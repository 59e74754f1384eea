/*
 * Lists the games the current user has played. onCreateView shows MainActivity's progress dialog
 * and requests the user's transactions. A reply with a body clears the local PlayedGame table,
 * saves one row for each entry of its "Transaction" array, and stores the reported total under the
 * PLAYTOTAL preference. Success and failure both then call setPlayedGameAdapter, which reads the
 * stored table, so a failed request shows the rows from the last successful load. When the table
 * is empty a retry button appears, and tapping it repeats the request if a connection is
 * available.
 */
package com.app.lalbadshah.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.lalbadshah.MainActivity;
import com.app.lalbadshah.R;
import com.app.lalbadshah.SingleGameActivity;
import com.app.lalbadshah.adapter.PlayedGameAdapter;
import com.app.lalbadshah.api.AllGameRelatedApi;
import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.datamodel.DataModel;
import com.app.lalbadshah.datamodel.UserDetail;
import com.app.lalbadshah.helper.PreferencesManager;
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PlayedGame extends Fragment implements View.OnClickListener,OnClickHomeScreenItem {
    View rootView;
    RecyclerView recycler_view_played_game;
    HorizontalScrollView horizontal_scroll_view;
    /**
     * total_amt is filled in but hidden on every path, while line_bottom and the scroll view
     * follow the empty state.
     */
    TextView played_game_not_found_txt,line_bottom,total_amt,played_game_not_found_btn;
    DataModel[] game_name_data;
    PlayedGameAdapter playedGameAdapter;
    AllGameRelatedApi allGameRelatedApi;

    /**
     * Fully qualified because this fragment's own name shadows the data model class that has the
     * same simple name.
     */
    List<com.app.lalbadshah.datamodel.PlayedGame> playedGameList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.played_game,container,false);
        viewByID();
        // Must be created before callPlayedGameApi, which uses it.
        allGameRelatedApi = ApiUtils.getAllGameRelatedApi();
        setOnClickListeners();
        ((MainActivity)getActivity()).showProgressDialog("Please Wait..");
        callPlayedGameApi();
        return rootView;
    }

    private void setOnClickListeners() {
        played_game_not_found_btn.setOnClickListener(this);
    }

    private void viewByID() {
        recycler_view_played_game=(RecyclerView)rootView.findViewById(R.id.recycler_view_played_game);
        horizontal_scroll_view=(HorizontalScrollView)rootView.findViewById(R.id.horizontal_scroll_view);
        played_game_not_found_txt=(TextView)rootView.findViewById(R.id.played_game_not_found_txt);
        total_amt=(TextView)rootView.findViewById(R.id.total_amt);
        line_bottom=(TextView)rootView.findViewById(R.id.line_bottom);
        played_game_not_found_btn=(TextView)rootView.findViewById(R.id.played_game_not_found_btn);

    }


    private void setPlayedGameAdapter() {
        // These nine names are passed to PlayedGameAdapter with the rows. onClickHomeScreenItem
        // indexes the same array, which stays null until this method has run once.
        game_name_data = new DataModel[]{
                new DataModel("Single"),
                new DataModel("Jodi"),
                new DataModel("Single Patti"),
                new DataModel("Double Patti"),
                new DataModel("Triple Patti"),
                new DataModel("Triple Patti"),
                new DataModel("Triple Patti"),
                new DataModel("Triple Patti"),
                new DataModel("Triple Patti")
        };
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(llm);
        recycler_view_played_game.setNestedScrollingEnabled(false);
        // Read from the local table, not from the network reply. For example, a reply with three
        // transactions gives size 3 and the list is shown, while an empty table shows the
        // not-found text and the retry button.
        playedGameList=com.app.lalbadshah.datamodel.PlayedGame.getAllPlayedGame();
        Log.d("testing","PLAYED GAAME SIZE==="+playedGameList.size());
        if(playedGameList.size()==0){
            horizontal_scroll_view.setVisibility(View.GONE);
            played_game_not_found_txt.setVisibility(View.VISIBLE);
            played_game_not_found_btn.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.GONE);
            total_amt.setVisibility(View.GONE);
        }
        else {
            horizontal_scroll_view.setVisibility(View.VISIBLE);
            played_game_not_found_txt.setVisibility(View.GONE);
            // A new adapter is created on every call and replaces any previous one.
            playedGameAdapter=new PlayedGameAdapter(getActivity(),game_name_data,playedGameList);
            recycler_view_played_game.setAdapter(playedGameAdapter);

            played_game_not_found_btn.setVisibility(View.GONE);
            line_bottom.setVisibility(View.VISIBLE);
            total_amt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.played_game_not_found_btn:

                // Checks connectivity before retrying; with no connection only a toast appears and
                // no dialog is opened.
                if (((MainActivity) getActivity()).checkInternetConnection(getActivity())) {
                    ((MainActivity) getActivity()).showProgressDialog("Please Wait..");
                    callPlayedGameApi();
                } else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_SHORT).show();
                    }

                break;
        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int pos,String status) {
        // Relies on setPlayedGameAdapter having filled game_name_data; pos must be between 0 and
        // 8.
        DataModel data = game_name_data[pos];
        Intent single_game_intent=new Intent(getActivity(), SingleGameActivity.class);
        single_game_intent.putExtra("GAMENAME",data.name);
        startActivity(single_game_intent);
    }

    @Override
    public void onClickOnGameNumber(Context context, int pos,String status,String input_amount) {

    }

    public void callPlayedGameApi() {
        // The user id is appended to the path, so UserDetail.getUser() must return a user before
        // this runs.
        String played_game_url = "https://gameportal.example/api/playedgame/" + UserDetail.getUser().user_id;
        allGameRelatedApi.playedGameApi(played_game_url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An answer that comes after the user has left this screen is dropped.
                if (getActivity() == null)
                    return;
                // A reply without a body goes through onFailure, which shows the stored rows; the
                // table is not cleared in that case.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    // Clears all stored played games so the table holds only this reply; if the
                    // delete fails, it is only logged and the new rows are added to the old ones.
                    new Delete().from(com.app.lalbadshah.datamodel.PlayedGame.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JsonObject jsonObjTran;
                JsonObject jsonObject;
                try {
                    jsonObjTran=response.body();
                    // If "Transaction" is missing, jsonArray is null and the size call throws into
                    // the outer catch, which dismisses the dialog without rebuilding the list.
                    JsonArray jsonArray = jsonObjTran.getAsJsonArray("Transaction");
                    Log.d("testing","jsonArray===="+jsonArray.size());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        jsonObject = jsonArray.get(i).getAsJsonObject();
                        com.app.lalbadshah.datamodel.PlayedGame playedGame = new com.app.lalbadshah.datamodel.PlayedGame();

                        // These keys are required, because get returns null for a missing key and
                        // getAsString then throws. The loop ends through the outer catch, rows
                        // saved before that point stay in the table, and the list is not rebuilt.
                        playedGame.user_id = jsonObject.get("user_id").getAsString();
                        playedGame.khel_id = jsonObject.get("khel_id").getAsString();
                        playedGame.bazar_id = jsonObject.get("bazar_id").getAsString();
                        playedGame.code_id = jsonObject.get("code_id").getAsString();
                        playedGame.game_date = jsonObject.get("game_date").getAsString();
                        playedGame.date_time = jsonObject.get("date_time").getAsString();
                        playedGame.input_number = jsonObject.get("input_number").getAsString();
                        playedGame.net_amount = jsonObject.get("net_amount").getAsString();
                        playedGame.game_status = jsonObject.get("game_status").getAsString();
                        try {
                            JsonObject jsonObject1=jsonObject.getAsJsonObject("inpAmt");
                            // playamount holds the JSON text of "inpAmt", either an object or,
                            // through the fallback below, an array.
                            playedGame.playamount = jsonObject1.toString();
                            } catch (Exception e) {

                            // "inpAmt" may also come as an array; if that fails too, the outer handler stops parsing
                            JsonArray jsonArray1=jsonObject.getAsJsonArray("inpAmt");
                            playedGame.playamount = jsonArray1.toString();
                            Log.d("testing","EXCEPTION ON PLAYED AMT==="+e.getMessage());
                            e.printStackTrace();


                        }

                        playedGame.gamewin = jsonObject.get("gamewin").getAsString();

                        try {
                            // win_akar and win_pati are optional: a missing key is only logged and
                            // the field keeps its default.
                            playedGame.win_akar = jsonObject.get("win_akar").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            playedGame.win_pati = jsonObject.get("win_pati").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        playedGame.BazarMasterName = jsonObject.get("BazarMasterName").getAsString();
                        playedGame.CodeMasterNo = jsonObject.get("CodeMasterNo").getAsString();
                        playedGame.CodeMasterName = jsonObject.get("CodeMasterName").getAsString();
                        playedGame.game_code = jsonObject.get("game_code").getAsString();
                        playedGame.save();

                        try {
                            // Runs once per transaction, so with an empty "Transaction" array
                            // neither the label nor PLAYTOTAL is updated; a missing "Balance" only
                            // skips this step.
                            JsonObject jsonObjectBalance = jsonObjTran.get("Balance").getAsJsonObject();

                            total_amt.setVisibility(View.GONE);
                            total_amt.setText("Total Amount:" + jsonObjectBalance.get("TotalAmuont").getAsString() +
                                    getResources().getString(R.string.rupess));
                            // onFailure shows this saved total when a later request fails.
                            PreferencesManager.setPreferenceByKey(getActivity(),"PLAYTOTAL",jsonObjectBalance.get("TotalAmuont").getAsString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Rebuilds the list from the newly saved table once every row is stored.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPlayedGameAdapter();
                        }
                    });
                    ((MainActivity) getActivity()).progressDialog.dismiss();
                } catch (Exception e) {
                    ((MainActivity)getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("testing","on Failures"+t.getMessage());
                // The log line above runs even after the screen is gone, but everything after this
                // guard needs the activity.
                if (getActivity() == null)
                    return;
                try {
                    total_amt.setVisibility(View.GONE);
                    // Shows the last total saved by a successful reply; the label itself stays
                    // hidden.
                    total_amt.setText("Total Amount:" + PreferencesManager.getPreferenceByKey(getActivity(),"PLAYTOTAL") +
                            getResources().getString(R.string.rupess));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows the rows the table still holds from the last successful load, or the empty
                // state if there are none.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPlayedGameAdapter();
                    }
                });
                ((MainActivity)getActivity()).progressDialog.dismiss();
            }
        });
    }

}
