/*
 * Decides at launch whether the login form is needed at all, from the ISCHECKFORLOGIN flag that
 * BaseActivity sets on a saved login and clears on logout. The login button checks both fields and
 * the connection, shows the shared progress dialog, then sends the typed name and password with
 * AUTH_KEY. The answer runs asynchronously: status "OK" hands its userdetails object to
 * saveUserAndOpenMain, and any other status text is shown in the failure dialog. The progress
 * dialog has to be shown before the request, because both callbacks dismiss it.
 */
package com.app.lalbadshah;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.api.LoginAndSignup;
import com.app.lalbadshah.helper.PreferencesManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The launcher screen. A user already logged in goes straight to MainActivity; otherwise the user
 * logs in here or opens SignUpActivity to register.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText input_user_name_txt, input_password_edit_txt;
    Button login_btn;
    TextView signup_txt;
    LoginAndSignup loginAndSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is set the screen finishes before setContentView, so the return is needed:
        // without it the login layout would be inflated and wired for an activity already on its
        // way out.
        if (PreferencesManager.getPreferenceBooleanByKey(this, "ISCHECKFORLOGIN")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        input_user_name_txt = (EditText) findViewById(R.id.input_user_name_txt);
        input_password_edit_txt = (EditText) findViewById(R.id.input_password_edit_txt);
        login_btn = (Button) findViewById(R.id.login_btn);
        signup_txt = (TextView) findViewById(R.id.signup_txt);
        login_btn.setOnClickListener(this);
        signup_txt.setOnClickListener(this);
        // callLoginApi reads this field, so it has to be set before any click can reach onClick.
        loginAndSignup = ApiUtils.getLoginAndSignup();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Only emptiness is checked, so a name or password of spaces alone still passes
                // and is sent.
                if (input_user_name_txt.getText().toString().isEmpty() || input_password_edit_txt.getText().toString().isEmpty())
                    Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
                else if (checkInternetConnection(this)) {
                    // Shown only on the branch that sends the request, so each shown dialog is
                    // later dismissed by onResponse or onFailure.
                    showProgressDialog(getResources().getString(R.string.please_wait));
                    callLoginApi();
                } else
                    Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                break;
            case R.id.signup_txt:
                Intent signup_intent = new Intent(this, SignUpActivity.class);
                // SignUpActivity reads this "TYPE" extra to tell a new registration from a profile
                // update.
                signup_intent.putExtra("TYPE", "SIGNUP");
                startActivity(signup_intent);
                break;
        }
    }

    private void callLoginApi() {
        loginAndSignup.callLoginApi(AUTH_KEY, input_user_name_txt.getText().toString(),
                input_password_edit_txt.getText().toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-success HTTP status leaves the body null; routing it to onFailure keeps
                // the dialog's dismissal in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();
                String status = jsonObject.get("status").getAsString();
                // Only the exact "OK" counts as success; any other status string becomes the
                // dialog message itself, e.g. "Invalid username or password", and "failed" gives
                // it the failure header.
                if (status.equals("OK"))
                    saveUserAndOpenMain(jsonObject.getAsJsonObject("userdetails"));
                else
                    messageAlertDialogBox(LoginActivity.this, status, "failed");
                // Runs after saveUserAndOpenMain, which starts MainActivity and may finish this
                // screen, so the dialog is closed on both branches.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }
}
