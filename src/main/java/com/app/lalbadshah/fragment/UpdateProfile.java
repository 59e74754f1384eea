/*
 * Shows the signed-in user's mobile number, bank details and username, read from
 * UserDetail.getUser(), as labelled text, and opens SignUpActivity in update mode when the edit
 * text is tapped. onCreateView inflates the layout, binds the views, attaches the click listener
 * and then fills the text. onResume fills the text again, so values that change while another
 * activity is in front show once the fragment returns.
 */
package com.app.lalbadshah.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lalbadshah.R;
import com.app.lalbadshah.SignUpActivity;
import com.app.lalbadshah.datamodel.UserDetail;

public class UpdateProfile extends Fragment implements View.OnClickListener
{
	View rootView;
	TextView edit_profile_txt,account_num_txt,bank_name_txt,bank_ifsc_code_txt,mobile_num_txt,acc_holder_name_txt,gmail_txt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.update_profile,container,false);
		// viewByID must run before setOnClickListeners and setUI, because both use the fields it
		// binds.
		viewByID();

		setOnClickListeners();

		setUI();

		return rootView;
	}

	private void setUI() {

		mobile_num_txt.setText("Mobile No: "+UserDetail.getUser().mobile_no);
		bank_name_txt.setText("Bank Name: "+UserDetail.getUser().bank_name);
		account_num_txt.setText("Account No: "+UserDetail.getUser().ac_no);
		bank_ifsc_code_txt.setText("IFSC Code: "+UserDetail.getUser().bank_ifsc);
		acc_holder_name_txt.setText("Account Holder Name: "+UserDetail.getUser().ac_holder_name);
		// The username is shown without a label, unlike the other fields.
		gmail_txt.setText(UserDetail.getUser().username);

	}

	private void setOnClickListeners() {

		edit_profile_txt.setOnClickListener(this);

	}

	private void viewByID() {

		edit_profile_txt = (TextView)rootView.findViewById(R.id.edit_profile_txt);
		acc_holder_name_txt = (TextView)rootView.findViewById(R.id.acc_holder_name_txt);
		account_num_txt = (TextView)rootView.findViewById(R.id.account_num_txt);
		bank_ifsc_code_txt = (TextView)rootView.findViewById(R.id.bank_ifsc_code_txt);
		bank_name_txt = (TextView)rootView.findViewById(R.id.bank_name_txt);
		mobile_num_txt = (TextView)rootView.findViewById(R.id.mobile_num_txt);
		gmail_txt = (TextView)rootView.findViewById(R.id.gmail_txt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_profile_txt:
			{
				Intent signup_intent = new Intent(getActivity(),SignUpActivity.class);
				// Tags the intent with TYPE=UPDATEPROFILE, so the sign-up activity is reused as
				// the edit screen.
				signup_intent.putExtra("TYPE","UPDATEPROFILE");
				startActivity(signup_intent);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after the first onCreateView, so setUI runs twice on first
		// display. Any exception here is printed, and the screen keeps its previous text instead
		// of crashing.
		try {
			setUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
