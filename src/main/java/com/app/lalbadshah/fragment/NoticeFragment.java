/*
 * Shows a single notice message from the server. onCreateView shows MainActivity's progress dialog
 * and starts the request, and the string under "message" in the reply goes into the one text view.
 * The dialog is dismissed after success, after a parse error and after a failure. On resume the
 * fragment hides MainActivity's call and chat buttons.
 */
package com.app.lalbadshah.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lalbadshah.MainActivity;
import com.app.lalbadshah.R;
import com.app.lalbadshah.SingleGameActivity;
import com.app.lalbadshah.api.AllGameRelatedApi;
import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeFragment extends Fragment implements View.OnClickListener,OnClickHomeScreenItem {
    View rootView;
    TextView game_notice_txt;

    AllGameRelatedApi allGameRelatedApi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.game_notice,container,false);
        viewByID();

        allGameRelatedApi = ApiUtils.getAllGameRelatedApi();

        ((MainActivity)getActivity()).showProgressDialog("Please Wait..");
        callNoticeApi();
        return rootView;
    }

    private void viewByID() {
        game_notice_txt=(TextView)rootView.findViewById(R.id.game_notice_txt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.game_notice_txt:

                break;
        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int pos,String status) {
        // Starts SingleGameActivity with no extras; pos and status are not used here.
        Intent single_game_intent=new Intent(getActivity(), SingleGameActivity.class);
        startActivity(single_game_intent);
    }

    @Override
    public void onClickOnGameNumber(Context context, int pos,String status,String input_amount) {

    }

    public void callNoticeApi() {

        // The full address is built here and passed to callNoticeApi.
        String news_url="https://gameportal.example/api/newsupdates/news_updates";
        allGameRelatedApi.callNoticeApi(news_url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An answer that comes after the user has left this screen is dropped.
                if (getActivity() == null)
                    return;
                // A null body or a reply without "message" throws, and the catch still dismisses
                // the dialog so it does not stay on screen.
                try {

                    final JsonObject jsonObject=response.body();
                    // Retrofit's default Android callbacks run on the main thread, where
                    // runOnUiThread runs the block at once, so an exception inside it reaches the
                    // surrounding catch.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            game_notice_txt.setText(jsonObject.get("message").getAsString());

                        }
                    });
                    ((MainActivity)getActivity()).progressDialog.dismiss();
                } catch (Exception e) {
                    ((MainActivity)getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                    Log.d("testing","Exception=====Notic"+e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // With no activity attached, the cast would fail, so the dialog is left alone.
                if (getActivity() == null)
                    return;
                ((MainActivity)getActivity()).progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides MainActivity's call and chat buttons while this screen is shown, and HomeFragment
        // shows them again on its resume; any exception is only logged.
        try {
            ((MainActivity)getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity)getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
