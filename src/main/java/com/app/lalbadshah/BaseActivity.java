package com.app.lalbadshah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.datamodel.UserDetail;
import com.app.lalbadshah.helper.PreferencesManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * What the app's activities share: the progress and message dialogs, the contact intents, the
 * balance and the stored login.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sent as the first argument of the login and register calls. The tests send the same constant
     * to the server directly, so both must stay in step.
     */
    public static final String AUTH_KEY = "number-games-app";

    /**
     * Null until showProgressDialog first runs. Callbacks that dismiss it rely on it having been
     * shown before the request was sent.
     */
    public ProgressDialog progressDialog;

    public AlertDialog alert_dialog_new;

    /** Shows the one progress dialog of this activity with the given message. */
    public void showProgressDialog(String message) {
        // One dialog is reused, so a second call changes the message instead of stacking another
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so Back cannot hide it while a request runs; only the request's
            // callbacks dismiss it.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * gives null with no network. It says nothing about whether the server answers.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the message in the custom dialog. A status of "success" or "OK" gets the green header
     * with the done mark; any other status is shown as a failure.
     */
    public void messageAlertDialogBox(Context context, String message, String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View alertLayout = getLayoutInflater().inflate(R.layout.alert_dialog_box_custom_for_confirm, null);
        builder.setView(alertLayout);
        // The comparison is exact and case-sensitive, and a null status throws here.
        boolean success = status.equals("success") || status.equals("OK");
        ((TextView) alertLayout.findViewById(R.id.msg_txt)).setText(message);
        alertLayout.findViewById(R.id.linear_layout_header).setBackgroundColor(
                context.getResources().getColor(success ? R.color.light_green : R.color.colorPrimary));
        alertLayout.findViewById(R.id.done_img_btn).setVisibility(success ? View.VISIBLE : View.GONE);
        // Cancel is hidden, so OK is the only way to close the dialog.
        alertLayout.findViewById(R.id.cancel_txt).setVisibility(View.GONE);
        final AlertDialog alertDialog = builder.create();
        alertLayout.findViewById(R.id.ok_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /** Opens a WhatsApp chat with the contact number, with the message typed in. */
    public void openWhatsapp(String message) {
        // Uri.encode keeps spaces and newlines inside the text parameter; "money\n" is sent as
        // "money%0A".
        Intent whatsapp_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/"
                + getResources().getString(R.string.contact_no) + "?text=" + Uri.encode(message)));
        startActivity(whatsapp_intent);
    }

    /** Opens the dialer with the contact number. */
    public void callPhoneIntent() {
        Intent call_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.contact_no)));
        startActivity(call_intent);
    }

    public void setNetBalance(String balance, TextView balance_txt) {
        // No separator is added here. The suffix string carries its own spacing, so "1000" shows
        // as "1000 ₹".
        balance_txt.setText(balance + getResources().getString(R.string.rupess));
    }

    /** Loads the user's balance from the ledger, stores it as NETBALANCE and shows it. */
    public void callNetBalanceApi(final Context context, final TextView balance_txt) {
        // Needs a stored user. getUser is null after logout, so this call throws there.
        ApiUtils.getLoginAndSignup().getNetBalanceApi(ApiUtils.BASE_URL + "api/ledger/" + UserDetail.getUser().user_id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Retrofit gives a null body on a non-2xx answer, so every error goes
                        // through the one onFailure path.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // A missing NetBalance key throws. The value is stored before it is shown,
                        // so other screens read the same balance.
                        String balance = response.body().get("NetBalance").getAsString();
                        PreferencesManager.setPreferenceByKey(context, "NETBALANCE", balance);
                        setNetBalance(balance, balance_txt);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On failure the shown and stored balance stay as they were.
                        t.printStackTrace();
                    }
                });
    }

    /** Forgets the stored user and returns to the login screen, clearing the screens behind it. */
    public void logoutApp(Context context) {
        // Removes every stored user row, so getUser returns null afterwards.
        new Delete().from(UserDetail.class).execute();
        // With the flag false, LoginActivity no longer forwards to MainActivity on start.
        PreferencesManager.setPreferenceBooleanByKey(context, "ISCHECKFORLOGIN", false);
        Intent login_intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back cannot reach a
        // logged-in screen.
        login_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login_intent);
        finish();
    }

    /**
     * Stores the user of a login or register answer, marks the app as logged in and opens
     * MainActivity.
     */
    public void saveUserAndOpenMain(JsonObject jsonObjectUser) {
        UserDetail userDetails = new UserDetail();
        // getAsString also turns a numeric id into text, e.g. 42 into "42".
        userDetails.user_id = jsonObjectUser.get("id").getAsString();
        userDetails.first_name = jsonObjectUser.get("first_name").getAsString();
        // Email is the only optional field. Every other key below must be present, or
        // getAsString throws.
        try {
            userDetails.email = jsonObjectUser.get("email").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        userDetails.username = jsonObjectUser.get("username").getAsString();
        userDetails.bank_name = jsonObjectUser.get("bank_name").getAsString();
        userDetails.bank_ifsc = jsonObjectUser.get("bank_ifsc").getAsString();
        userDetails.ac_no = jsonObjectUser.get("ac_no").getAsString();
        userDetails.ac_holder_name = jsonObjectUser.get("ac_holder_name").getAsString();
        userDetails.mobile_no = jsonObjectUser.get("mobile_no").getAsString();
        userDetails.account_type = jsonObjectUser.get("account_type").getAsString();

        // Saved before the flag is set, so this method never sets the flag without a stored user.
        userDetails.save();

        // The flag is stored before MainActivity starts, so it is already set when the
        // next screen reads preferences.
        PreferencesManager.setPreferenceBooleanByKey(this, "ISCHECKFORLOGIN", true);
        Intent login_intent = new Intent(this, MainActivity.class);
        startActivity(login_intent);
        // finishAffinity clears this activity and those below it in the task, so Back
        // does not return to login or signup. Below API 16 this activity stays in the back
        // stack.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
