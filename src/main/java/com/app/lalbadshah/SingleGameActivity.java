/*
 * Runs one betting screen whose game type comes from the "GAMENAME" intent extra. setUI picks a
 * loader for that game. The loader clears the stored GameBazar and GameBox rows, saves the markets
 * and number boxes from the response, stores the returned game id under "GAMECODEID" and rebuilds
 * both grids. Taps on the grids go through onClickHomeScreenItem and onClickOnGameNumber, which
 * set market_id and the deduplicated key list with its running total. Submit checks that state,
 * asks for confirmation and sends it through callPlayGameApi. A background thread refreshes the
 * clock text every second until onDestroy interrupts it.
 */
package com.app.lalbadshah;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lalbadshah.adapter.GameMarketAdapter;
import com.app.lalbadshah.adapter.GameNumberAdapter;
import com.app.lalbadshah.api.AllGameRelatedApi;
import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.api.LoginAndSignup;
import com.app.lalbadshah.datamodel.GameBazar;
import com.app.lalbadshah.datamodel.GameBox;
import com.app.lalbadshah.datamodel.UserDetail;
import com.app.lalbadshah.helper.PreferencesManager;
import com.app.lalbadshah.interfaces.OnClickHomeScreenItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SingleGameActivity extends BaseActivity implements View.OnClickListener, OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener {
    FloatingActionButton fab;
    ImageButton back_img_btn, whats_app_img_btn;
    LocationManager locMan;
    TextView app_name_txt;
    LoginAndSignup loginAndSignup;
    AllGameRelatedApi allGameRelatedApi;
    /**
     * Holds the market rows read back from GameBazar storage; it is reloaded before every use, so
     * positions from the market adapter index into the current stored list.
     */
    List<GameBazar> gameBazarList;
    /**
     * Holds the number boxes last shown; onClickOnGameNumber reads a tapped position from this
     * list, so it must match the list given to the current GameNumberAdapter.
     */
    List<GameBox> gameBoxList;
    RecyclerView recycler_view_market, recycler_view_game_num;
    GameMarketAdapter gameMarketAdapter;
    GameNumberAdapter gameNumberAdapter;
    /**
     * market_id holds the BazarMasterKey of the chosen market; "0" means none is chosen, and
     * submit refuses to continue while it is "0".
     */
    String game_name, market_id = "0";
    Button submit_btn;
    /**
     * Holds the PanaMasterKey of each number box tapped, with no repeats; amounts are not kept
     * here but read back through GameBox.getByPanaMasterKey when totalling or submitting.
     */
    List<String> gamePointsList;
    TextView timer_txt, balance_txt;
    NestedScrollView nested_scroll_view;
    SwipeRefreshLayout swiperefresh;
    TextView total_amt_text;
    /**
     * The clock thread; it is kept so onDestroy can interrupt it.
     */
    Thread myThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners are set and before setUI runs, because both use the
        // view fields and setUI writes the title text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_game);
        viewByID();
        loginAndSignup = ApiUtils.getLoginAndSignup();
        setOnClickListeners();
        // game_name must be read before setUI, whose switch on it picks the loader; an unmatched
        // name starts no request.
        game_name = getIntent().getStringExtra("GAMENAME");
        allGameRelatedApi = ApiUtils.getAllGameRelatedApi();
        // The list is created here, before any grid callback can add keys to it.
        gamePointsList = new ArrayList<>();
        swiperefresh.setOnRefreshListener(this);
        setUI();

        try {
            // The clock runs on its own thread so the per-second sleep never blocks the UI thread;
            // doWork posts each text update back to the UI thread.
            myThread = new Thread(new CountDownRunner());
            myThread.start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Posting the scroll runs it after the current layout pass, so the page opens at its top
        // even after the grids size themselves.
        nested_scroll_view.post(new Runnable() {
            @Override
            public void run() {
                nested_scroll_view.scrollTo(0, 0);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // The clock thread ends with the screen.
        myThread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // setUI only starts the request and returns, so the resets below happen before the new
        // data arrives; the response then rebuilds both grids.
        setUI();
        // The reload shows no market picked and no points, so none stay chosen.
        market_id = "0";
        gamePointsList.clear();
        total_amt_text.setText("0");
    }

    /**
     * Ticks the clock once a second until its thread is interrupted.
     */
    class CountDownRunner implements Runnable {
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // Any exception other than an interrupt is swallowed, so one failed tick does
                    // not end the loop.
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                    // again here; the while check then sees it and the loop ends instead of
                    // sleeping again.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Formats the current time in 12-hour form with an AM/PM marker, for example 15:07:09 shows as
     * "03:07:09 PM". The work runs on the UI thread because only that thread may change timer_txt.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                    String strTime = sdf.format(c.getTime());
                    timer_txt.setText(strTime);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then starts the request for the current game type. The response
     * handler dismisses the dialog. Each branch also sets the title from game_name.
     */
    private void setUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("Please Wait...");
            }
        });
        switch (game_name) {
            case "Single":
                app_name_txt.setText(game_name);
                callSingleData();
                break;
            case "Jodi":
                app_name_txt.setText(game_name);
                callJodiApi();
                break;
            case"Single Patti":
                app_name_txt.setText(game_name);
                // The three Patti types share one loader and differ only in the id appended to the
                // request path.
                callSinglePatiApi("16");
                break;
            case"Double Patti":
                app_name_txt.setText(game_name);
                callSinglePatiApi("17");
                break;
            case"Triple Patti":
                app_name_txt.setText(game_name);
                callSinglePatiApi("12");
                break;
        }
    }

    /**
     * The activity itself handles each click and tells the views apart by id in onClick.
     */
    private void setOnClickListeners() {
        fab.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    private void viewByID() {
        fab = (FloatingActionButton) findViewById(R.id.call_fab_btn);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        app_name_txt = (TextView) findViewById(R.id.app_name_txt);
        recycler_view_market = (RecyclerView) findViewById(R.id.recycler_view_market);
        recycler_view_game_num = (RecyclerView) findViewById(R.id.recycler_view_game_num);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        whats_app_img_btn = (ImageButton) findViewById(R.id.whats_app_img_btn);
        timer_txt = (TextView) findViewById(R.id.timer_txt);
        balance_txt = (TextView) findViewById(R.id.balance_txt);
        nested_scroll_view = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        total_amt_text = (TextView) findViewById(R.id.total_amt_text);
    }

    /**
     * Handles back, call, submit and message buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                onBackPressed();
                break;
            case R.id.call_fab_btn:
                callPhoneIntent();
                break;
            case R.id.submit_btn:
                // This object collects the bet fields, but only jsonArray below is passed on;
                // callPlayGameApi receives the same values as separate arguments.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("bazarid", market_id);
                jsonObject.addProperty("user_id", UserDetail.getUser().user_id);
                jsonObject.addProperty("auth_key", AUTH_KEY);
                Log.e("testing", "GAMECODE ID========" + PreferencesManager.getPreferenceByKey(SingleGameActivity.this, "GAMECODEID"));
                jsonObject.addProperty("gamecodeid", PreferencesManager.getPreferenceByKey(SingleGameActivity.this, "GAMECODEID"));
                jsonObject.addProperty("specialcon", "0");
                jsonObject.addProperty("gameamount", total_amt_text.getText().toString());
                JsonArray jsonArray = new JsonArray();
                Log.d("testing", "gamePointsList===" + gamePointsList.size());
                // Only chosen keys whose stored katamount is non-empty become entries. For
                // example, keys A="10", B="" and C="25" give two entries, A and C; B is only
                // logged.
                for (int i = 0; i < gamePointsList.size(); i++) {
                    if (GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount.isEmpty()) {
                        Log.e("testing", "EDITTEXT VALUES==" + GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                    } else {
                        JsonObject jsonObject1 = new JsonObject();
                        jsonObject1.addProperty("pananumber", GameBox.getByPanaMasterKey(gamePointsList.get(i)).pananumber);
                        jsonObject1.addProperty("PanaMasterKey", GameBox.getByPanaMasterKey(gamePointsList.get(i)).PanaMasterKey);
                        jsonObject1.addProperty("points", GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                        jsonArray.add(jsonObject1);
                    }
                }
                Log.d("testing", "JSONARRAy-----" + jsonArray.toString());
                // The checks run after the array is built. The market check comes first, so with
                // no market and no points only the market message shows. The points check counts
                // chosen keys, not filled entries.
                if (market_id.equals("0")) {
                    messageAlertDialogBox(SingleGameActivity.this, "Please select market", "failed");
                } else if (gamePointsList.size() == 0) {
                    messageAlertDialogBox(SingleGameActivity.this, "Please select game points", "failed");
                } else {
                    // The array is serialised now; later edits to amounts do not change what the
                    // dialog will send.
                    messageAlertDialogBoxForConfirmation(SingleGameActivity.this, jsonArray.toString());
                }
                break;
            case R.id.whats_app_img_btn:
                openWhatsapp("Hello");
                break;
        }
    }

    /**
     * Called by the market adapter. The list is reloaded so pos indexes the same stored rows the
     * adapter shows.
     */
    @Override
    public void onClickHomeScreenItem(Context context, int pos, String type) {
        gameBazarList = GameBazar.getAllBazar();
        if (type.equals("MARKET")) {
            // The chosen market's key replaces any earlier choice; the adapter is given the
            // position along with the list.
            market_id = gameBazarList.get(pos).BazarMasterKey;
            gameMarketAdapter.setList(gameBazarList, pos);
        } else if (type.equals("FAILED")) {
            messageAlertDialogBox(context, context.getResources().getString(R.string.market_closed), "failed");
        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int pos, String type, String game_points) {
        Log.d("testing", "game_points===" + game_points);
        gamePointsList.add(gameBoxList.get(pos).PanaMasterKey);
        // Passing the list through a HashSet drops a repeated key, so tapping the same box twice
        // keeps one entry; the set does not keep order, so the list order can change on each tap.
        HashSet<String> hashSet = new HashSet<String>();
        hashSet.addAll(gamePointsList);
        gamePointsList.clear();
        gamePointsList.addAll(hashSet);
        // The sum starts from zero on each tap. For example, stored amounts "10", "" and "25" give
        // 10 + 25 = 35, because empty amounts are skipped.
        int total = 0;
        try {
            for (int i = 0; i < gamePointsList.size(); i++) {
                // A non-numeric amount throws inside the loop; the catch then ends the whole loop,
                // and the total shown covers only the entries added before that point.
                if (!GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount.isEmpty()) {
                    total = total + Integer.parseInt(GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        total_amt_text.setText("" + total);

    }

    /**
     * Rebuilds the market grid from stored GameBazar rows in two columns.
     */
    private void setMarketAdapter() {
        gameBazarList = GameBazar.getAllBazar();
        recycler_view_market.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycler_view_market.setLayoutManager(gridLayoutManager);
        // setNestedScrollingEnabled exists on views only from API 21. Turning it off makes the
        // grid scroll with the outer NestedScrollView instead of on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recycler_view_market.setNestedScrollingEnabled(false);
        }

        // The adapter is created once and reused. Later loads pass -1 as the position with the new
        // list.
        if (gameMarketAdapter == null) {
            gameMarketAdapter = new GameMarketAdapter(SingleGameActivity.this, gameBazarList, this);
            recycler_view_market.setAdapter(gameMarketAdapter);
        } else {
            gameMarketAdapter.setList(gameBazarList, -1);
        }
    }

    /**
     * Unlike the market grid, a new number adapter is made on every load, so the grid always
     * reflects the boxes saved by the latest response.
     */
    private void setGameNumberAdapter() {
        // gameBoxList must be the same list the adapter gets, since onClickOnGameNumber indexes
        // into it by adapter position.
        gameBoxList = GameBox.getAllGameBox();
        recycler_view_game_num.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycler_view_game_num.setLayoutManager(gridLayoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recycler_view_game_num.setNestedScrollingEnabled(false);
        }
        gameNumberAdapter = new GameNumberAdapter(SingleGameActivity.this, SingleGameActivity.this, gameBoxList);
        recycler_view_game_num.setAdapter(gameNumberAdapter);
    }

    private void callGameBazarApi() {
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        loginAndSignup.getBazarMarket(AUTH_KEY).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    GameBazar.deleteBazar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JsonArray result = response.body();
                for (int i = 0; i < result.size(); i++) {
                    JsonObject jsonObject = result.get(i).getAsJsonObject();
                    Log.e("testing", "jsonObjet Is====" + jsonObject);
                    GameBazar gameBazar = gson.fromJson(jsonObject.toString(), GameBazar.class);
                    gameBazar.save();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMarketAdapter();
                    }
                });

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                    Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt);
        } catch (Exception e) {

        }
    }

    /**
     * Loads markets and every number group for the Single game. The shared failure path dismisses
     * the dialog, stops the refresh spinner and shows a connectivity toast. The same path runs for
     * a missing body, by wrapping the response in an HttpException.
     */
    private void callSingleData() {
        // This Gson maps only fields marked with @Expose, so GameBox fields without that
        // annotation stay at their defaults.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        allGameRelatedApi.getSingleData("https://games.example/api/playgamestart/3").
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Old rows are removed first so only this response's markets and boxes
                        // remain stored. A failed delete is logged and parsing goes on.
                        try {
                            GameBazar.deleteBazar();
                            GameBox.deleteAllGameBox();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JsonObject result = response.body();
                        JsonArray jsonArray = result.getAsJsonArray("BazarListItems");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                            Log.e("testing", "jsonObjet Is====" + jsonObject);
                            // Market rows are filled by hand from five keys. The "open" value goes
                            // into market_open_close. A missing key throws here, outside any
                            // catch.
                            GameBazar gameBazar = new GameBazar();
                            gameBazar.BazarMasterName = jsonObject.get("BazarMasterName").getAsString();
                            gameBazar.BazarMasterKey = jsonObject.get("BazarMasterKey").getAsString();
                            gameBazar.close_time = jsonObject.get("close_time").getAsString();
                            gameBazar.open_time = jsonObject.get("open_time").getAsString();
                            gameBazar.market_open_close = jsonObject.get("open").getAsString();
                            gameBazar.save();
                        }
                        // The game id is stored here and read back on submit and in the
                        // confirmation dialog. A later load replaces it.
                        PreferencesManager.setPreferenceByKey(SingleGameActivity.this, "GAMECODEID", result.get("gameid").getAsString());
                        GameBox gameBox;
                        // The gamebox object groups boxes under the keys "0" to "9". Each group
                        // has its own try, so a missing group, where getAsJsonArray yields null,
                        // skips only that group.
                        JsonObject jsonObjectGameBox = result.getAsJsonObject("gamebox");
                        try {
                            JsonArray jsonArrayGameBoxZero = jsonObjectGameBox.getAsJsonArray("0");
                            for (int i = 0; i < jsonArrayGameBoxZero.size(); i++) {
                                JsonObject jsonObjectZero = jsonArrayGameBoxZero.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectZero.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxOne = jsonObjectGameBox.getAsJsonArray("1");
                            for (int i = 0; i < jsonArrayGameBoxOne.size(); i++) {
                                JsonObject jsonObjectOne = jsonArrayGameBoxOne.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectOne.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxTwo = jsonObjectGameBox.getAsJsonArray("2");
                            for (int i = 0; i < jsonArrayGameBoxTwo.size(); i++) {
                                JsonObject jsonObjectTwo = jsonArrayGameBoxTwo.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectTwo.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxThree = jsonObjectGameBox.getAsJsonArray("3");
                            for (int i = 0; i < jsonArrayGameBoxThree.size(); i++) {
                                JsonObject jsonObjectThree = jsonArrayGameBoxThree.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectThree.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxFour = jsonObjectGameBox.getAsJsonArray("4");
                            for (int i = 0; i < jsonArrayGameBoxFour.size(); i++) {
                                JsonObject jsonObjectFour = jsonArrayGameBoxFour.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectFour.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxFive = jsonObjectGameBox.getAsJsonArray("5");
                            for (int i = 0; i < jsonArrayGameBoxFive.size(); i++) {
                                JsonObject jsonObjectFive = jsonArrayGameBoxFive.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectFive.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxSix = jsonObjectGameBox.getAsJsonArray("6");
                            for (int i = 0; i < jsonArrayGameBoxSix.size(); i++) {
                                JsonObject jsonObjectSix = jsonArrayGameBoxSix.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectSix.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxSeven = jsonObjectGameBox.getAsJsonArray("7");
                            for (int i = 0; i < jsonArrayGameBoxSeven.size(); i++) {
                                JsonObject jsonObjectSeven = jsonArrayGameBoxSeven.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectSeven.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxEight = jsonObjectGameBox.getAsJsonArray("8");
                            for (int i = 0; i < jsonArrayGameBoxEight.size(); i++) {
                                JsonObject jsonObjectEight = jsonArrayGameBoxEight.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectEight.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxNine = jsonObjectGameBox.getAsJsonArray("9");
                            for (int i = 0; i < jsonArrayGameBoxNine.size(); i++) {
                                JsonObject jsonObjectNine = jsonArrayGameBoxNine.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectNine.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The grids are rebuilt only after all rows are saved, because both
                        // adapters read from storage.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setMarketAdapter();
                                setGameNumberAdapter();
                            }
                        });

                        progressDialog.dismiss();
                        // The spinner is stopped here as well as in onFailure, so both a
                        // pull-to-refresh and a first load end with it hidden.
                        try{
                            swiperefresh.setRefreshing(false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        try {
                            progressDialog.dismiss();
                            swiperefresh.setRefreshing(false);
                            Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads markets and number boxes for the Jodi game the same way as callSingleData. The only
     * gamebox group read is "10"; any other group in the response is ignored.
     */
    private void callJodiApi() {
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        allGameRelatedApi.getSingleData("https://games.example/api/playgamestart/52").
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        try {
                            GameBazar.deleteBazar();
                            GameBox.deleteAllGameBox();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same clear-then-save order as callSingleData, so a failed parse after
                        // the deletes leaves fewer stored rows than before.
                        JsonObject result = response.body();
                        JsonArray jsonArray = result.getAsJsonArray("BazarListItems");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                            GameBazar gameBazar = new GameBazar();
                            gameBazar.BazarMasterName = jsonObject.get("BazarMasterName").getAsString();
                            gameBazar.BazarMasterKey = jsonObject.get("BazarMasterKey").getAsString();
                            gameBazar.close_time = jsonObject.get("close_time").getAsString();
                            gameBazar.open_time = jsonObject.get("open_time").getAsString();
                            gameBazar.market_open_close = jsonObject.get("open").getAsString();
                            gameBazar.save();
                        }
                        PreferencesManager.setPreferenceByKey(SingleGameActivity.this, "GAMECODEID", result.get("gameid").getAsString());
                        GameBox gameBox;
                        // A missing "10" group is caught, and the number grid then shows no boxes.
                        JsonObject jsonObjectGameBox = result.getAsJsonObject("gamebox");
                        try {
                            JsonArray jsonArrayGameBoxTen = jsonObjectGameBox.getAsJsonArray("10");
                            for (int i = 0; i < jsonArrayGameBoxTen.size(); i++) {
                                JsonObject jsonObjectTen = jsonArrayGameBoxTen.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectTen.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setMarketAdapter();
                                setGameNumberAdapter();
                            }
                        });

                        progressDialog.dismiss();
                        try{
                            swiperefresh.setRefreshing(false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        try {
                            progressDialog.dismiss();
                            swiperefresh.setRefreshing(false);
                            Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads markets and boxes for the three Patti types. pati_id is appended to the request path
     * as given. Groups "1" to "9" are saved first and group "0" is saved last.
     */
    private void callSinglePatiApi(String pati_id) {
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        allGameRelatedApi.getSingleData("https://games.example/api/playgamestart/" + pati_id).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        try {
                            GameBazar.deleteBazar();
                            GameBox.deleteAllGameBox();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        JsonObject result = response.body();
                        JsonArray jsonArray = result.getAsJsonArray("BazarListItems");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                            Log.e("testing", "jsonObjet Is====" + jsonObject);
                            GameBazar gameBazar = new GameBazar();
                            gameBazar.BazarMasterName = jsonObject.get("BazarMasterName").getAsString();
                            gameBazar.BazarMasterKey = jsonObject.get("BazarMasterKey").getAsString();
                            gameBazar.close_time = jsonObject.get("close_time").getAsString();
                            gameBazar.open_time = jsonObject.get("open_time").getAsString();
                            gameBazar.market_open_close = jsonObject.get("open").getAsString();
                            gameBazar.save();
                        }
                        // Replaces the stored game id, so a submit made after switching games
                        // sends the id of the game loaded last.
                        PreferencesManager.setPreferenceByKey(SingleGameActivity.this, "GAMECODEID", result.get("gameid").getAsString());
                        GameBox gameBox;
                        // As in callSingleData, each digit group has its own try, so a missing
                        // group skips only that group.
                        JsonObject jsonObjectGameBox = result.getAsJsonObject("gamebox");
                        try {
                            JsonArray jsonArrayGameBoxOne = jsonObjectGameBox.getAsJsonArray("1");
                            for (int i = 0; i < jsonArrayGameBoxOne.size(); i++) {
                                JsonObject jsonObjectOne = jsonArrayGameBoxOne.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectOne.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxTwo = jsonObjectGameBox.getAsJsonArray("2");
                            for (int i = 0; i < jsonArrayGameBoxTwo.size(); i++) {
                                JsonObject jsonObjectTwo = jsonArrayGameBoxTwo.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectTwo.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxThree = jsonObjectGameBox.getAsJsonArray("3");
                            for (int i = 0; i < jsonArrayGameBoxThree.size(); i++) {
                                JsonObject jsonObjectThree = jsonArrayGameBoxThree.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectThree.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxFour = jsonObjectGameBox.getAsJsonArray("4");
                            for (int i = 0; i < jsonArrayGameBoxFour.size(); i++) {
                                JsonObject jsonObjectFour = jsonArrayGameBoxFour.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectFour.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxFive = jsonObjectGameBox.getAsJsonArray("5");
                            for (int i = 0; i < jsonArrayGameBoxFive.size(); i++) {
                                JsonObject jsonObjectFive = jsonArrayGameBoxFive.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectFive.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxSix = jsonObjectGameBox.getAsJsonArray("6");
                            for (int i = 0; i < jsonArrayGameBoxSix.size(); i++) {
                                JsonObject jsonObjectSix = jsonArrayGameBoxSix.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectSix.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxSeven = jsonObjectGameBox.getAsJsonArray("7");
                            for (int i = 0; i < jsonArrayGameBoxSeven.size(); i++) {
                                JsonObject jsonObjectSeven = jsonArrayGameBoxSeven.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectSeven.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxEight = jsonObjectGameBox.getAsJsonArray("8");
                            for (int i = 0; i < jsonArrayGameBoxEight.size(); i++) {
                                JsonObject jsonObjectEight = jsonArrayGameBoxEight.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectEight.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxNine = jsonObjectGameBox.getAsJsonArray("9");
                            for (int i = 0; i < jsonArrayGameBoxNine.size(); i++) {
                                JsonObject jsonObjectNine = jsonArrayGameBoxNine.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectNine.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonArray jsonArrayGameBoxZero = jsonObjectGameBox.getAsJsonArray("0");
                            for (int i = 0; i < jsonArrayGameBoxZero.size(); i++) {
                                JsonObject jsonObjectZero = jsonArrayGameBoxZero.get(i).getAsJsonObject();
                                gameBox = gson.fromJson(jsonObjectZero.toString(), GameBox.class);
                                gameBox.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Both grids are rebuilt from storage after every group is saved.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setMarketAdapter();
                                setGameNumberAdapter();
                            }
                        });

                        progressDialog.dismiss();
                        try{
                            swiperefresh.setRefreshing(false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        try {
                            progressDialog.dismiss();
                            swiperefresh.setRefreshing(false);
                            Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Sends the confirmed bet. submit_game is the JSON array text of entries built in onClick. The
     * other arguments are passed through unchanged to callGamePlayApi.
     */
    private void callPlayGameApi(String bazar_id, String user_id, String gamecodeid, String auth_key, String specialcon, String gameamount, String submit_game) {
        Log.d("testing", "bazar_id=====" + bazar_id);
        Log.d("testing", "user_id=====" + user_id);
        Log.d("testing", "gamecodeid=====" + gamecodeid);
        Log.d("testing", "gameamount=====" + gameamount);
        Log.d("testing", "submit_game=====" + submit_game);
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        allGameRelatedApi.callGamePlayApi(bazar_id, user_id, gamecodeid, auth_key, specialcon, gameamount, submit_game).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        JsonObject result = response.body();
                        Log.e("testing", "RESULT ON PLAY GAME API====" + result);
                        // Only a "status" of exactly "OK" counts as success. Success shows the
                        // server message and refreshes the balance text through callNetBalanceApi.
                        // Any other status shows the same message as a failure. A response without
                        // "status" or "message" throws here before the progress dialog is
                        // dismissed.
                        if (result.get("status").getAsString().equals("OK")) {
                            messageAlertDialogBox(SingleGameActivity.this, result.get("message").getAsString(), "success");
                            callNetBalanceApi(SingleGameActivity.this,balance_txt);
                        } else {
                            messageAlertDialogBox(SingleGameActivity.this, result.get("message").getAsString(), "failed");
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        try {
                            progressDialog.dismiss();
                            // Shares the load handlers' failure steps, including stopping the
                            // refresh spinner.
                            swiperefresh.setRefreshing(false);
                            Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows a yes/no dialog before the bet is sent. jsonString is fixed when the dialog opens.
     * market_id, the game id and the total are read only when OK is tapped, so they reflect state
     * at that moment.
     */
    public void messageAlertDialogBoxForConfirmation(Context context, final String jsonString) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View alertLayout = getLayoutInflater().inflate(R.layout.alert_dialog_box_custom_for_confirm, null);
        // The builder turns off cancelling so the dialog does not close on its own;
        // setCanceledOnTouchOutside(true) is applied afterwards to the created dialog.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(alertLayout);
        TextView msg_txt = (TextView) alertLayout.findViewById(R.id.msg_txt);
        TextView ok_txt = (TextView) alertLayout.findViewById(R.id.ok_txt);
        TextView cancel_txt = (TextView) alertLayout.findViewById(R.id.cancel_txt);
        ImageView done_img_btn = (ImageView) alertLayout.findViewById(R.id.done_img_btn);
        LinearLayout linear_layout_header = (LinearLayout) alertLayout.findViewById(R.id.linear_layout_header);
        msg_txt.setText("Are You Sure Confirm Your Game ?");
        linear_layout_header.setBackgroundColor(context.getResources().getColor(R.color.light_green));
        done_img_btn.setVisibility(View.VISIBLE);
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_dialog_new.dismiss();
            }
        });
        ok_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the request starts; callPlayGameApi's
                // response handlers dismiss it.
                showProgressDialog("Please wait....");
                callPlayGameApi(market_id, UserDetail.getUser().user_id,
                        PreferencesManager.getPreferenceByKey(SingleGameActivity.this, "GAMECODEID"),
                        AUTH_KEY, "0", total_amt_text.getText()
                                .toString(), jsonString);
                alert_dialog_new.dismiss();
            }
        });
        // alert_dialog_new must be assigned before either button can be tapped, since both click
        // handlers dismiss it through this field.
        alert_dialog_new = alertDialogBuilder.create();
        alert_dialog_new.setCanceledOnTouchOutside(true);
        alert_dialog_new.show();
    }
}
