/*
 * Displays a fixed block of play instructions. onCreateView inflates the layout and puts the text
 * field's contents into its single TextView, and nothing is loaded from the network or from
 * storage.
 */
package com.app.lalbadshah.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lalbadshah.R;

public class HowToPlayFragment extends Fragment {
    TextView how_to_play_txt;
    /**
     * Shown exactly as written; the only line breaks and indents come from the embedded \n and \t
     * characters, so layout changes mean editing these literals.
     */
    String text="How to play Description \n" +
            "1.\tFirst of all Kindly Deposit money to our a/c. \n" +
            "2.\tminimum deposit of Rs 500rs, below 500rs. will not be accepted .\n" +
            "3.withdrawal 1000/- "+
            "4.\tSecondly the amount of money you deposit accordingly the points will be added to your corresponding " +
            "ID\n" +
            "\n" +
            "1 Rs.==1 POINT\n" +
            "**minimum amount to bet is Rs. 10.\n" +
            "4.The game you played and got lucky enough to win it then accordingly your points will be increased.\n" +
            "5 minnimum amount withdrawal 1000/- and amountcount not withdrawal saturday/Sunday and holidays 6.If you wish to encash the points of your ID then kindly call or message us and your money will be transferred to" +
            " your account as soon as possible . \n" +
            "\n"+
            "\n" +
            "**In case of any inconvenience regarding the transaction of money OR further query then you can contact us on the following numbers";
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.how_to_play_game_txt,container,false);

        how_to_play_txt=(TextView)rootView.findViewById(R.id.how_to_play_txt);

        // Set once each time the view is created; the text is not changed afterwards.
        how_to_play_txt.setText(text);
        return rootView;
    }
}
