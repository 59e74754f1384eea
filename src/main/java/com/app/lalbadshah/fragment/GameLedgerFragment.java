/*
 * Shows the user's game ledger, loading the transactions from the server into a local table and
 * then rendering them. onCreateView binds views, shows a progress dialog and calls
 * callGameLedgerApi. Its callback clears every GameLedger row, saves one row per entry under
 * Transaction.results, sets the total text from NetBalance and builds the adapter from the stored
 * rows. When the fragment is still attached, either callback dismisses the dialog. Tapping a
 * home-screen item opens SingleGameActivity, while the game-number callback and view clicks do
 * nothing.
 */
package com.app.lalbadshah.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.lalbadshah.MainActivity;
import com.app.lalbadshah.R;
import com.app.lalbadshah.SingleGameActivity;
import com.app.lalbadshah.adapter.GameLederAdapter;
import com.app.lalbadshah.api.AllGameRelatedApi;
import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.datamodel.GameLedger;
import com.app.lalbadshah.datamodel.UserDetail;
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GameLedgerFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem{

    View rootView;
    RecyclerView recycler_view_played_game;
    GameLederAdapter gameLedgerAdapter;
    List<GameLedger> gameLedgerList;
    AllGameRelatedApi allGameRelatedApi;
    HorizontalScrollView horizontal_scroll_view;
    TextView total_amt;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                             ViewGroup container,
                             Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.game_ledger, container, false);
        viewByID();
        // The API instance has to exist before callGameLedgerApi below uses it.
        allGameRelatedApi = ApiUtils.getAllGameRelatedApi();
        setOnClickListeners();
        ((MainActivity) getActivity()).showProgressDialog("Please Wait..");
        callGameLedgerApi();
        return rootView;
    }
    private void setOnClickListeners(){

    }
    private void viewByID(){
        recycler_view_played_game =(RecyclerView) rootView.findViewById(R.id.recycler_view_played_game);
        horizontal_scroll_view =(HorizontalScrollView) rootView.findViewById(R.id.horizontal_scroll_view);
        total_amt=(TextView) rootView.findViewById(R.id.total_amt);
    }
    private void setGameLedgerAdapter(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(llm);
        recycler_view_played_game.setNestedScrollingEnabled(false);
        // Reads every stored row, not only this user's; the callback's delete clears the whole
        // table first, so only the latest response's rows are present.
        gameLedgerList = GameLedger.getAllGameLedger();
        Log.d("testing","PLAYED GAME TEXT======"+gameLedgerList.size());
        // With zero rows the scroll container is hidden and no adapter is set; otherwise the
        // container is shown and given a new adapter.
        if(gameLedgerList.size()==0){
            horizontal_scroll_view.setVisibility(View.GONE);
        }else{
            horizontal_scroll_view.setVisibility(View.VISIBLE);
            gameLedgerAdapter = new GameLederAdapter(getActivity(),gameLedgerList);
            recycler_view_played_game.setAdapter(gameLedgerAdapter);
        }


    }

    @Override
    public void onClick(View view){
    }
   /**
    * pos and type are ignored, so every tap opens the same screen with no extras.
    */
   @Override
    public void onClickHomeScreenItem(Context context,int pos,String type){
        final Intent single_game_intent = new Intent(getActivity(), SingleGameActivity.class);
        startActivity(single_game_intent);
    }

    @Override
    public void onClickOnGameNumber(Context context, int pos, String type,String game_points){

    }
    public void callGameLedgerApi(){
        // The logged-in user's id is appended to the endpoint path.
        allGameRelatedApi.gameLedgerApiCall("https://app-backend.example/api/ledger/"+UserDetail.getUser().user_id)
                .enqueue(new Callback<JsonObject>(){
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response){
                        // An answer that comes after the user has left this screen is dropped.
                        if (getActivity() == null)
                            return;
                        // A missing body is passed to onFailure, which only dismisses the dialog.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        try{
                            // Deletes every stored ledger row regardless of user; a failed delete
                            // is printed and the new rows are saved anyway.
                            new Delete().from(GameLedger.class).execute();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            JsonObject jsonObjTran = response.body();
                            // Expects a body shaped like {"Transaction": {"results": [...]}}; a
                            // missing level throws and lands in the outer catch, which still
                            // dismisses the dialog.
                            JsonArray jsonArray = jsonObjTran.getAsJsonObject("Transaction").getAsJsonArray("results");
                            for(int i=0;i<jsonArray.size();i++){
                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                GameLedger gameLedger=new GameLedger();
                                // Only tr_amount and tr_narretion are kept from each entry.
                                gameLedger.tr_amount = jsonObject.get("tr_amount").getAsString();
                                gameLedger.tr_narretion = jsonObject.get("tr_narretion").getAsString();
                                gameLedger.save();
                            }
                            // Wrapped on its own so a missing NetBalance only skips the total,
                            // e.g. NetBalance "250" gives "Total Amount:250" followed by the
                            // rupess string, and the list is still built.
                            try{
                                total_amt.setVisibility(View.GONE);
                                total_amt.setText("Total Amount:"+jsonObjTran.get("NetBalance").getAsString()+getResources().getString(R.string.rupess));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The adapter is built only after all rows are saved, and its work is
                            // posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    setGameLedgerAdapter();
                                }
                            });
                            ((MainActivity)getActivity()).progressDialog.dismiss();
                        }catch (Exception e){
                            ((MainActivity)getActivity()).progressDialog.dismiss();
                            // Any parse or save error has already dismissed the dialog and is
                            // logged under the "testing" tag.
                            e.printStackTrace();
                            Log.d("testing","Exception On Played Game====="+e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Failures are not shown to the user; only the dialog is dismissed.
                        if (getActivity() == null)
                            return;
                        ((MainActivity)getActivity()).progressDialog.dismiss();
                    }
                });
    }
    @Override
    public void onResume(){
        super.onResume();
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
