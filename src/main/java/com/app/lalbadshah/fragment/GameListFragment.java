/*
 * Shows a list of entries fetched from one fixed endpoint and kept only in memory. onCreateView
 * binds the list, shows a progress dialog and calls callGameListApi. Its callback builds one
 * DataModel per array element from comm_name, costfor and comm_value, then sets a new adapter over
 * that array. Nothing is stored locally, so every view creation fetches again. Tapping a
 * home-screen item opens SingleGameActivity.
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

import com.app.lalbadshah.MainActivity;
import com.app.lalbadshah.R;
import com.app.lalbadshah.SingleGameActivity;
import com.app.lalbadshah.adapter.GameListAdapter;
import com.app.lalbadshah.api.AllGameRelatedApi;
import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.datamodel.DataModel;
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameListFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem{

    View rootView;
    RecyclerView recycler_view_played_game;
    GameListAdapter gameListAdapter;
    /**
     * Assigned only in callGameListApi's callback and stays null until the first response;
     * setGameListAdapter runs only after it is filled.
     */
    DataModel[] gamelistItem;
    AllGameRelatedApi allGameRelatedApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                             ViewGroup container,
                             Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.game_list, container, false);
        viewByID();
        // The API instance has to exist before callGameListApi below uses it.
        allGameRelatedApi = ApiUtils.getAllGameRelatedApi();
        setOnClickListeners();
        ((MainActivity) getActivity()).showProgressDialog("Please Wait..");
        callGameListApi();
        return rootView;
    }
    private void setOnClickListeners(){

    }
    private void viewByID(){
        recycler_view_played_game =(RecyclerView) rootView.findViewById(R.id.recycler_view_played_game);

    }
    /**
     * Wraps the current gamelistItem array in a new adapter each time, so a later response fully
     * replaces the shown list.
     */
    private void setGameListAdapter(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(llm);
        // Nested scrolling is off so the list scrolls together with an enclosing scrolling parent.
        recycler_view_played_game.setNestedScrollingEnabled(false);
        gameListAdapter = new GameListAdapter(getActivity(),gamelistItem);
        recycler_view_played_game.setAdapter(gameListAdapter);

    }

    @Override
    public void onClick(View view){
    }
   @Override
    public void onClickHomeScreenItem(Context context,int pos,String type){
        // pos and type are ignored, so every tap opens the same screen with no extras.
        final Intent single_game_intent = new Intent(getActivity(), SingleGameActivity.class);
        startActivity(single_game_intent);
    }

    @Override
    public void onClickOnGameNumber(Context context, int pos, String type,String game_points){

    }
    public void callGameListApi(){
        allGameRelatedApi.gameListApi("https://app-backend.example/api/bhavlist")
                .enqueue(new Callback<JsonArray>(){
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response){
                        // An answer that comes after the user has left this screen is dropped.
                        if (getActivity() == null)
                            return;
                        try {
                            // A null body or an element missing one of the three keys throws
                            // inside this try, and the catch still dismisses the dialog.
                            JsonArray jsonArray = response.body();
                            // Sized to the response, e.g. three elements give three models in the
                            // same order, and an empty array gives an empty list.
                            gamelistItem = new DataModel[jsonArray.size()];
                            for(int i=0;i<jsonArray.size();i++){
                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                // Arguments go to the DataModel constructor in the order
                                // comm_name, costfor, comm_value.
                                gamelistItem[i]=new DataModel(jsonObject.get("comm_name").getAsString(),jsonObject.get("costfor").getAsString(),jsonObject.get("comm_value").getAsString());
                            }
                            // The adapter is set only after the array is completely filled, and
                            // its work is posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    setGameListAdapter();
                                }
                            });
                            ((MainActivity)getActivity()).progressDialog.dismiss();
                        }catch (Exception e){
                            ((MainActivity)getActivity()).progressDialog.dismiss();
                            e.printStackTrace();
                            Log.d("testing","Exception On Played Game====="+e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        // The failure is logged before the attachment check, so it is recorded
                        // even after the user has left the screen.
                        Log.d("testing","onFailure"+t.getMessage());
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
