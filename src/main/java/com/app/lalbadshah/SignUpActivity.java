/*
 * Drives one screen that either registers a new account or updates the signed-in user's profile,
 * depending on the intent's "TYPE" extra. onCreate binds the views, fills the account-type spinner
 * and, in update mode, pre-fills the form from the stored user. Picking a spinner item sets two
 * shared fields: a label that validation reads and a one-letter code sent to the server. The
 * button sends sign-up data through validation to callSignUpApi, and update data straight to
 * callUpdateApi. Each request's callback dismisses the progress dialog that was shown before it
 * was sent.
 */
package com.app.lalbadshah;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.api.LoginAndSignup;
import com.app.lalbadshah.customview.MaterialSpinner;
import com.app.lalbadshah.datamodel.UserDetail;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Wrappers for the payment inputs; the spinner listener shows or hides them so only the fields
     * for the chosen payment type are visible.
     */
    TextInputLayout txtaccount_num_edit_txt, txtinput_bank_holder_name_edit_txt, txtinput_bank_ifsc_edit_txt, txtinput_bank_name_txt;
    EditText input_email_edit_txt, input_user_name_txt, input_password_edit_txt, input_confirm_password_edit_txt,
            input_mobile_edit_txt, input_bank_name_txt, input_bank_ifsc_edit_txt, input_bank_holder_name_edit_txt, account_num_edit_txt;
    Button signup_btn;
    LoginAndSignup loginAndSignup;
    TextView title_txt;
    /**
     * Holds the "TYPE" intent extra; "SIGNUP" selects registration and any other non-null value
     * selects profile update.
     */
    String type;
    MaterialSpinner account_detail_spinner;
    /**
     * acc_detail_type holds the spinner label ("Bank", "Paytm" or "Tez App") that sign-up
     * validation branches on, while account_type holds the letter ("B", "P" or "T") sent to the
     * server; only the spinner listener assigns account_type.
     */
    String acc_detail_type = "", account_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        viewByID();
        loginAndSignup = ApiUtils.getLoginAndSignup();
        // getStringExtra returns null when the extra is absent, so the type.equals calls here and
        // in onClick need the caller to always supply "TYPE".
        type = getIntent().getStringExtra("TYPE");
        Log.d("testing", "type=====" + type);
        // The spinner gets its adapter before setUIForUpdate calls setSelection, so that setting
        // the adapter does not reset the stored account type's selection to 0.
        setAccountDetailSpinner();
        if (type.equals("SIGNUP")) {
            title_txt.setText(getResources().getString(R.string.register_your_acc));
        } else {
            title_txt.setText(getResources().getString(R.string.update_your_acc));
            // Pre-filling runs only in update mode; in sign-up mode the form starts empty.
            setUIForUpdate();
        }
        setOnClickListeners();

        /*When any item from spinner is selected call this method*/
        account_detail_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // Each branch compares the selected item's text with the labels added in
                // setAccountDetailSpinner, so renaming a label there needs the same change here.
                // For example, position 1 yields "Paytm", setting acc_detail_type to "Paytm" and
                // account_type to "P" and showing only the account-number layout.
                try {
                    if (parent.getAdapter().getItem(position).toString().equals("Bank")) {
                        acc_detail_type = "Bank";
                        // Bank is the only type that shows all four payment layouts, because it
                        // alone needs name, IFSC, holder and account number.
                        txtinput_bank_name_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.VISIBLE);
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        account_type = "B";
                    } else if (parent.getAdapter().getItem(position).toString().equals("Paytm")) {
                        acc_detail_type = "Paytm";
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        account_type = "P";
                    } else if (parent.getAdapter().getItem(position).toString().equals("Tez App")) {
                        acc_detail_type = "Tez App";
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        account_type = "T";
                    } else {
                        // Any other label hides all four layouts and leaves both type fields
                        // unchanged.
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        txtaccount_num_edit_txt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // An exception while reading the selected item is handled the same way as an
                    // unknown label: the layouts are hidden and the type fields are kept.
                    txtinput_bank_name_txt.setVisibility(View.GONE);
                    txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                    txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                    txtaccount_num_edit_txt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
    }

    private void setAccountDetailSpinner() {
        // The order of these labels fixes their positions 0, 1 and 2, which setUIForUpdate relies
        // on when it maps stored codes to selections.
        ArrayList<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Bank");
        spinnerArray.add("Paytm");
        spinnerArray.add("Tez App");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        account_detail_spinner.setAdapter(spinnerArrayAdapter);
    }

    private void viewByID() {
        input_email_edit_txt = (EditText) findViewById(R.id.input_email_edit_txt);
        input_user_name_txt = (EditText) findViewById(R.id.input_user_name_txt);
        input_password_edit_txt = (EditText) findViewById(R.id.input_password_edit_txt);
        input_confirm_password_edit_txt = (EditText) findViewById(R.id.input_confirm_password_edit_txt);
        input_mobile_edit_txt = (EditText) findViewById(R.id.input_mobile_edit_txt);
        input_bank_name_txt = (EditText) findViewById(R.id.input_bank_name_txt);
        input_bank_ifsc_edit_txt = (EditText) findViewById(R.id.input_bank_ifsc_edit_txt);
        input_bank_holder_name_edit_txt = (EditText) findViewById(R.id.input_bank_holder_name_edit_txt);
        account_num_edit_txt = (EditText) findViewById(R.id.account_num_edit_txt);
        signup_btn = (Button) findViewById(R.id.signup_btn);
        title_txt = (TextView) findViewById(R.id.title_txt);
        account_detail_spinner = (MaterialSpinner) findViewById(R.id.account_detail_spinner);
        txtinput_bank_name_txt = (TextInputLayout) findViewById(R.id.txtinput_bank_name_txt);
        txtinput_bank_ifsc_edit_txt = (TextInputLayout) findViewById(R.id.txtinput_bank_ifsc_edit_txt);
        txtinput_bank_holder_name_edit_txt = (TextInputLayout) findViewById(R.id.txtinput_bank_holder_name_edit_txt);
        txtaccount_num_edit_txt = (TextInputLayout) findViewById(R.id.txtaccount_num_edit_txt);
    }

    private void setUIForUpdate() {
        // Each call re-reads the stored user; only profile and payment fields are filled, so both
        // password inputs stay empty in update mode.
        input_user_name_txt.setText(UserDetail.getUser().username);
        input_mobile_edit_txt.setText(UserDetail.getUser().mobile_no);
        input_bank_name_txt.setText(UserDetail.getUser().bank_name);
        input_bank_ifsc_edit_txt.setText(UserDetail.getUser().bank_ifsc);
        input_bank_holder_name_edit_txt.setText(UserDetail.getUser().ac_holder_name);
        account_num_edit_txt.setText(UserDetail.getUser().ac_no);
        // Until the spinner listener runs, acc_detail_type holds the stored one-letter code rather
        // than a label.
        acc_detail_type = UserDetail.getUser().account_type;
        try {
            // "B" maps to position 0 and "P" to 1; every other code, including "T", selects
            // position 2. A null code makes equals throw, the empty catch swallows it and the
            // spinner keeps its default selection.
            if (acc_detail_type.equals("B"))
                account_detail_spinner.setSelection(0);
            else if (acc_detail_type.equals("P"))
                account_detail_spinner.setSelection(1);
            else
                account_detail_spinner.setSelection(2);
        } catch (Exception e) {
        }
    }

    private void setOnClickListeners() {
        signup_btn.setOnClickListener(this);
    }

    private void setValidationForSignUp() {
        // Checks run in a fixed order: the four common fields must be filled, the two passwords
        // must match, and only then are type-specific fields checked. The first failing check
        // shows its toast and no request is sent.
        if (input_user_name_txt.getText().toString().isEmpty() || input_password_edit_txt.getText().toString().isEmpty() ||
                input_confirm_password_edit_txt.getText().toString().isEmpty() || input_mobile_edit_txt.getText().toString().isEmpty())
            Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
        else if (!input_password_edit_txt.getText().toString().equals(input_confirm_password_edit_txt.getText().toString()))
            Toast.makeText(this, getResources().getString(R.string.password_not_match), Toast.LENGTH_LONG).show();
        else if (acc_detail_type.equals("Bank")) {
            // Bank accounts need all four payment fields; for example, an empty IFSC shows the
            // fill_all_fields toast even if everything else is filled in.
            if (input_bank_name_txt.getText().toString().isEmpty() || input_bank_ifsc_edit_txt.getText().toString().isEmpty() ||
                    input_bank_holder_name_edit_txt.getText().toString().isEmpty() || account_num_edit_txt.getText().toString().isEmpty())
                Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            else if (checkInternetConnection(this)) {
                // The progress dialog is shown before the request so that either callback in
                // callSignUpApi can dismiss it.
                showProgressDialog(getResources().getString(R.string.please_wait));
                callSignUpApi();
            } else
                Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        } else if (acc_detail_type.equals("Paytm")) {
            // Paytm needs only the account number; the hidden bank inputs are not checked.
            if (account_num_edit_txt.getText().toString().isEmpty())
                Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            else if (checkInternetConnection(this)) {
                showProgressDialog(getResources().getString(R.string.please_wait));
                callSignUpApi();
            } else
                Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        } else if (acc_detail_type.equals("Tez App")) {
            if (account_num_edit_txt.getText().toString().isEmpty())
                Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            else if (checkInternetConnection(this)) {
                showProgressDialog(getResources().getString(R.string.please_wait));
                callSignUpApi();
            } else
                Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        } else if (acc_detail_type.equals(""))
            Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
        else if (checkInternetConnection(this)) {
            showProgressDialog(getResources().getString(R.string.please_wait));
            callSignUpApi();
        } else
            Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_btn:
                // Sign-up passes through setValidationForSignUp; the update path shows its dialog
                // and sends the request without any field or connection check.
                if (type.equals("SIGNUP"))
                    setValidationForSignUp();
                else {
                    showProgressDialog("Loading...");
                    callUpdateApi();
                }
                break;
        }
    }

    private void callSignUpApi() {
        Log.e("testing","Account Detail Type--------"+account_type);
        // All payment inputs are sent whatever the chosen type, so for Paytm or Tez App the bank
        // fields carry whatever the hidden inputs hold, which may be empty text.
        loginAndSignup.callRegisterApi(AUTH_KEY, input_user_name_txt.getText().toString(),
                input_password_edit_txt.getText().toString(),
                input_confirm_password_edit_txt.getText().toString(),
                input_mobile_edit_txt.getText().toString(),
                account_type,
                account_num_edit_txt.getText().toString(),
                input_bank_name_txt.getText().toString(),
                input_bank_ifsc_edit_txt.getText().toString(),
                input_bank_holder_name_edit_txt.getText().toString()
               ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A missing body, such as from an error status, is sent to onFailure as an
                // HttpException; the return keeps the code below from reading a null body and
                // dismissing the dialog a second time.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();
                // The "status" member is read directly, so a body without it would throw here
                // before the dialog is dismissed.
                if (jsonObject.get("status").getAsString().equals("OK")) {
                    JsonObject jsonObjectUser = jsonObject.getAsJsonObject("userdetails");
                    Log.d("testing", "jsonObjectUser====" + jsonObjectUser);
                    // The "userdetails" object from the response is passed to saveUserAndOpenMain,
                    // then the form is cleared.
                    saveUserAndOpenMain(jsonObjectUser);

                    emptyAllFields();
                } else
                    messageAlertDialogBox(SignUpActivity.this, "UserName allready registerd..", jsonObject.get("status").getAsString());
                // Dismissal follows both the success and the rejection branches, so the dialog
                // closes whatever status the server returns.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and HTTP errors only print a stack trace and close the dialog; no
                // message is shown to the user.
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Clears all eight text inputs; the spinner selection and both type fields keep their values.
     */
    private void emptyAllFields() {
        input_user_name_txt.setText("");
        input_password_edit_txt.setText("");
        input_confirm_password_edit_txt.setText("");
        input_mobile_edit_txt.setText("");
        account_num_edit_txt.setText("");
        input_bank_holder_name_edit_txt.setText("");
        input_bank_ifsc_edit_txt.setText("");
        input_bank_name_txt.setText("");
    }

    private void callUpdateApi() {
        Log.e("testing","Account Detail Type--------"+account_type);

        // The current user's user_id is sent with the edited values so the server knows which
        // account to change.
        loginAndSignup.callUpdateProfileApi(AUTH_KEY, input_user_name_txt.getText().toString(),
                input_mobile_edit_txt.getText().toString(),
                account_type,
                account_num_edit_txt.getText().toString(),
                input_bank_name_txt.getText().toString(),
                input_bank_ifsc_edit_txt.getText().toString(),
                input_bank_holder_name_edit_txt.getText().toString(),
                UserDetail.getUser().user_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("MainActivity", "RESPONSE ON LOGIN===" + response.body());
                Log.e("MainActivity", "RESPONSE ON LOGIN===" + response.isSuccessful());
                // As in callSignUpApi, a null body is routed to onFailure, and the return stops
                // the dialog from being dismissed twice.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();
                if (jsonObject.get("status").getAsString().equals("OK")) {
                    // On "OK" the local record is reloaded by user_id and patched with the sent
                    // values, so the stored user matches what the server accepted.
                    UserDetail userDetail = UserDetail.getUserByUserId(UserDetail.getUser().user_id);
                    userDetail.mobile_no = input_mobile_edit_txt.getText().toString();
                    // Bank name, IFSC and holder name are stored only for type "B"; for other
                    // types the previously saved bank values stay in the local record.
                    if (account_type.equals("B")) {
                        userDetail.bank_ifsc = input_bank_ifsc_edit_txt.getText().toString();
                        userDetail.bank_name = input_bank_name_txt.getText().toString();
                        userDetail.ac_holder_name = input_bank_holder_name_edit_txt.getText().toString();
                    }
                    // The account number and type code are written for every type; the edited
                    // username is sent to the server but not written to the local record.
                    userDetail.ac_no = account_num_edit_txt.getText().toString();
                    userDetail.account_type = account_type;
                    userDetail.save();

                    messageAlertDialogBox(SignUpActivity.this, "User profile is successfully updated", jsonObject.get("status").getAsString());

                } else
                    messageAlertDialogBox(SignUpActivity.this, "User profile is not updated", jsonObject.get("status").getAsString());

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failures print a stack trace and close the dialog without telling the user, just
                // like the sign-up callback.
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }
}
