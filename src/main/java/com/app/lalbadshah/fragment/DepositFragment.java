/*
 * Lets the user file a deposit or withdrawal request and shows the user's request history. On
 * creation it binds views, reads the checked radio option, shows a progress dialog and fetches the
 * user's requests. That response replaces the locally stored DepositAndWithdrawal rows for the
 * user id, and the list adapter then reads those rows back. Pressing submit with a non-empty first
 * field re-reads the radio choice and sends the request. On an OK status it fetches the history
 * again so the list includes the new request, and each callback dismisses the activity's progress
 * dialog.
 */
package com.app.lalbadshah.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lalbadshah.MainActivity;
import com.app.lalbadshah.R;
import com.app.lalbadshah.adapter.DepositWithdrawalAdapter;
import com.app.lalbadshah.api.AllGameRelatedApi;
import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.datamodel.DepositAndWithdrawal;
import com.app.lalbadshah.datamodel.UserDetail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DepositFragment extends Fragment implements View.OnClickListener{

    View rootView;
    AllGameRelatedApi allGameRelatedApi;
    RecyclerView recycler_view_played_game;
    RadioGroup radiodw;
    RadioButton radioButton;
    List<DepositAndWithdrawal> depositAndWithdrawalList;
    TextView txt_five,txt_four,txt_three,txt_two,txt_one,account_num_txt,ifsc_code_txt,bank_holder_name_txt,bank_name_txt;
    Button submit_btn;
    EditText acc_no_edittext,comment_edittext;
    /**
     * Label text of the checked radio button, captured by setUIRadioButton; only the exact text
     * "Deposit" becomes a deposit request, and any other label is sent as a withdrawal.
     */
    String depositOrWithdrawal;
    DepositWithdrawalAdapter depositWithdrawalAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                             ViewGroup container,
                             Bundle savedInstanceState){
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.deposit_fragment, container, false);
        // viewByID has to run first, because setOnClickListeners, setTextColor and
        // setUIRadioButton all use the fields it fills.
        viewByID();
        setOnClickListeners();
        setTextColor();
        // The API instance has to exist before getAllUserDepositApi below enqueues on it.
        allGameRelatedApi = ApiUtils.getAllGameRelatedApi();
        setUIRadioButton();
        ((MainActivity) getActivity()).showProgressDialog("Please wait....");
        // The dialog shown just above is dismissed by one of this call's callbacks once the
        // fragment is still attached.
        getAllUserDepositApi();
        return rootView;
    }

    /**
     * Expects some button in radiodw to be checked, since getCheckedRadioButtonId returns -1 when
     * none is and the text is read straight from the looked-up view.
     */
    private void setUIRadioButton(){
        int selected = radiodw.getCheckedRadioButtonId();
        radioButton = (RadioButton) rootView.findViewById(selected);
        depositOrWithdrawal =radioButton.getText().toString();
    }
    private void setOnClickListeners(){
        submit_btn.setOnClickListener(this);
    }
    /**
     * Caches every view the fragment touches; each id must exist in deposit_fragment for the later
     * calls on these fields to work.
     */
    private void viewByID(){
        txt_one=(TextView) rootView.findViewById(R.id.txt_one);
        txt_two=(TextView) rootView.findViewById(R.id.txt_two);
        txt_three=(TextView) rootView.findViewById(R.id.txt_three);
        txt_four=(TextView) rootView.findViewById(R.id.txt_four);
        txt_five=(TextView) rootView.findViewById(R.id.txt_five);
        bank_holder_name_txt=(TextView) rootView.findViewById(R.id.bank_holder_name_txt);
        account_num_txt=(TextView) rootView.findViewById(R.id.account_num_txt);
        bank_name_txt=(TextView) rootView.findViewById(R.id.bank_name_txt);
        ifsc_code_txt=(TextView) rootView.findViewById(R.id.ifsc_code_txt);
        radiodw=(RadioGroup) rootView.findViewById(R.id.radiodw);
        acc_no_edittext=(EditText) rootView.findViewById(R.id.acc_no_edittext);
        comment_edittext=(EditText) rootView.findViewById(R.id.comment_edittext);
        submit_btn=(Button) rootView.findViewById(R.id.submit_btn);
        recycler_view_played_game =(RecyclerView) rootView.findViewById(R.id.recycler_view_played_game);
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.submit_btn:
                // Only acc_no_edittext is validated; comment_edittext may be left empty and is
                // then sent as an empty string.
                if(acc_no_edittext.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),getResources().getString(R.string.fill_all_fields),Toast.LENGTH_LONG).show();
                }else{
                    ((MainActivity)getActivity()).showProgressDialog("Please Wait....");
                    // The choice is read again at submit time, because the value captured in
                    // onCreateView reflects only the initial selection and not later taps.
                    setUIRadioButton();
                    callDepositWithdrawalApi();
                }

                break;
        }
    }
    /**
     * Turns the radio label into a one-letter type code, e.g. "Deposit" gives "d" while
     * "Withdrawal" or any other label gives "w", then sends the request.
     */
    private void callDepositWithdrawalApi(){
        String deposit;
        if(depositOrWithdrawal.equals("Deposit")){
            deposit="d";
        }else{
            deposit="w";
        }
        // Sends the first field's text, the logged-in user's id, the type code, the shared auth
        // key and the comment; the callback runs later, possibly after the fragment has been
        // detached.
        allGameRelatedApi.calldepositAndWithdrawalApi(acc_no_edittext.getText().toString(), UserDetail.getUser().user_id,deposit,MainActivity.AUTH_KEY,comment_edittext.getText().toString())
                .enqueue(new Callback<JsonObject>(){
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response){
                        // An answer that comes after the user has left this screen is dropped.
                        if (getActivity() == null)
                            return;
                        // A response without a body, as Retrofit gives for a non-2xx status, is
                        // routed through onFailure so the dialog is dismissed and the connection
                        // toast is shown.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        JsonObject result = response.body();
                        // A "status" of "OK" counts as success and any other value is shown as
                        // failed; both branches read "message" from the same object.
                        if(result.get("status").getAsString().equals("OK")){
                            ((MainActivity)getActivity()).messageAlertDialogBox(getActivity(),result.get("message").getAsString(),"success");
                            // Re-fetches the history so the request just filed appears in the
                            // list; that fetch opens no dialog of its own.
                            getAllUserDepositApi();
                        }else{
                            ((MainActivity)getActivity()).messageAlertDialogBox(getActivity(),result.get("message").getAsString(),"failed");
                        }
                        ((MainActivity)getActivity()).progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The stack trace is printed before the attachment check, so failures are
                        // logged even after the user has left the screen.
                        t.printStackTrace();
                        if (getActivity() == null)
                            return;
                        // Any exception from dismissing the dialog or showing the toast is only
                        // printed, so the callback never throws.
                        try {
                            ((MainActivity)getActivity()).progressDialog.dismiss();
                            Toast.makeText(getActivity(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Builds the list from the local store rather than from the network response, so it shows
     * exactly the rows getAllUserDepositApi just saved for this user id.
     */
    private void setDWAdapter(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(llm);
        // Nested scrolling is off so the list scrolls together with an enclosing scrolling parent.
        recycler_view_played_game.setNestedScrollingEnabled(false);
        depositAndWithdrawalList =DepositAndWithdrawal.getByUserId(UserDetail.getUser().user_id);
        depositWithdrawalAdapter = new DepositWithdrawalAdapter(getActivity(),depositAndWithdrawalList);
        recycler_view_played_game.setAdapter(depositWithdrawalAdapter);
        // Runs on every history load, including the first, so a successful submit leaves both
        // inputs empty.
        setEmptyTextBoxes();
    }
    private void setEmptyTextBoxes(){
        acc_no_edittext.setText("");
        comment_edittext.setText("");
    }
    private void getAllUserDepositApi(){
        // The logged-in user's id is appended to the endpoint path to select that user's requests.
        allGameRelatedApi.callAllUserDepositApi("https://app-backend.example/api/userdeposites/"+UserDetail.getUser().user_id)
                .enqueue(new Callback<JsonArray>(){
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response){
                        // An answer that comes after the user has left this screen is dropped.
                        if (getActivity() == null)
                            return;
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        JsonArray result = response.body();
                        // This user's old rows are deleted first so the stored set mirrors the
                        // response; a failed delete is only printed and saving continues.
                        try {
                            DepositAndWithdrawal.deleteByUserId(UserDetail.getUser().user_id);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Each element is read for request_amt, narretion, status, request_date
                        // and deposit_widthdro, while user_id comes from the logged-in user rather
                        // than the response.
                        for(int i=0;i<result.size();i++){
                            JsonObject jsonObject = result.get(i).getAsJsonObject();
                            DepositAndWithdrawal depositAndWithdrawal = new DepositAndWithdrawal();
                            depositAndWithdrawal.request_amt=jsonObject.get("request_amt").getAsString();
                            depositAndWithdrawal.narretion=jsonObject.get("narretion").getAsString();
                            depositAndWithdrawal.user_id=UserDetail.getUser().user_id;
                            depositAndWithdrawal.status=jsonObject.get("status").getAsString();
                            depositAndWithdrawal.request_date=jsonObject.get("request_date").getAsString();
                            depositAndWithdrawal.deposit_widthdro=jsonObject.get("deposit_widthdro").getAsString();
                            depositAndWithdrawal.save();
                        }
                        // The adapter is built only after every row is saved, so it reads the
                        // complete set.
                        setDWAdapter();
                        ((MainActivity)getActivity()).progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        t.printStackTrace();
                        if (getActivity() == null)
                            return;
                        try {
                            ((MainActivity)getActivity()).progressDialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hides the activity's two floating contact buttons while this screen is shown; any exception
     * from the cast or the buttons is printed and ignored.
     */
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
    /**
     * Fills five labels, each with a colored heading line, a blank line and the same contact_no
     * string resource.
     */
    private void setTextColor(){
        txt_one.setText(Html.fromHtml("<font color=#e11e21>Tez -</font>" + "<br><br>" + getResources().getString(R.string.contact_no)));
        txt_two.setText(Html.fromHtml("<font color=#e11e21>WhatsApp -</font>" + "<br><br>" + getResources().getString(R.string.contact_no)));
        txt_three.setText(Html.fromHtml("<font color=#e11e21>Phone Pe -</font>" + "<br><br>" + getResources().getString(R.string.contact_no)));
        txt_four.setText(Html.fromHtml("<font color=#e11e21>Bhim -</font>" + "<br><br>" + getResources().getString(R.string.contact_no)));
        txt_five.setText(Html.fromHtml("<font color=#e11e21>Airtel Money -</font>" + "<br><br>" + getResources().getString(R.string.contact_no)));
    }

}
