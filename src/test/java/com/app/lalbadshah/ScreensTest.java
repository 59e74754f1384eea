/*
 * Drives the main activity's drawer to the Notice, How To Play, Game Ledger and Deposit Request
 * screens and checks what each one shows once the server has answered, along with whether the call
 * and WhatsApp buttons are visible. Every test starts with openMain("B") and reaches a screen
 * through open, which taps a drawer position and checks which fragment ends up in content_frame.
 * Answers that arrive later are awaited with waitFor on a view condition. Some tests set
 * StandInServer's static failWith or delayMillis fields to force a server error or a slow answer.
 */
package com.app.lalbadshah;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.datamodel.UserDetail;
import com.app.lalbadshah.fragment.DepositFragment;
import com.app.lalbadshah.fragment.GameLedgerFragment;
import com.app.lalbadshah.fragment.HomeFragment;
import com.app.lalbadshah.fragment.HowToPlayFragment;
import com.app.lalbadshah.fragment.NoticeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notice, How To Play, Game Ledger and Deposit Request, opened from the drawer (job 13). */
public class ScreensTest extends AppTest {

    /**
     * Returns the root view of the fragment now in content_frame. The isInstance check fails the
     * test when the tap opened some other screen, so a shifted drawer order shows up here rather
     * than as a wrong text later.
     */
    private static View open(MainActivity main, int position, Class<? extends Fragment> type) throws Exception {
        tapDrawer(main, position);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(type.isInstance(shown));
        return shown.getView();
    }

    @Test
    public void noticeShowsTheServersMessage() throws Exception {
        MainActivity main = openMain("B");
        final View view = open(main, 10, NoticeFragment.class);
        // The notice comes from the server after the fragment is shown, so the test waits for any
        // text before comparing it exactly.
        waitFor(() -> text(view, R.id.game_notice_txt).length() > 0);
        assertEquals("Results are declared at each market's close time.", text(view, R.id.game_notice_txt));
        // Notice hides both contact buttons; How To Play, in the next test, is the screen that
        // shows them.
        assertEquals(View.GONE, main.call_fab_btn.getVisibility());
        assertEquals(View.GONE, main.whatsapp_fab_btn.getVisibility());
    }

    @Test
    public void howToPlayShowsItsRulesAndTheContactButtons() throws Exception {
        MainActivity main = openMain("B");
        // Notice is opened and loaded first, so How To Play is reached from a screen that had
        // hidden the buttons. The VISIBLE checks then prove that How To Play turns them back on
        // itself.
        final View notice = open(main, 10, NoticeFragment.class);
        waitFor(() -> text(notice, R.id.game_notice_txt).length() > 0);
        View view = open(main, 11, HowToPlayFragment.class);
        // Read at once with no wait, and only by its opening words.
        assertTrue(text(view, R.id.how_to_play_txt).startsWith("How to play Description"));
        assertEquals(View.VISIBLE, main.call_fab_btn.getVisibility());
        assertEquals(View.VISIBLE, main.whatsapp_fab_btn.getVisibility());
    }

    @Test
    public void gameLedgerListsTheUsersTransactions() throws Exception {
        MainActivity main = openMain("B");
        // A play of 20 points on bazar "2" is sent straight through the API and completed before
        // the ledger opens. The ledger row below shows bazar "2" as Day Market. The list then
        // holds two rows: the 1000 opening balance and this -20 debit.
        ApiUtils.getAllGameRelatedApi().callGamePlayApi("2", UserDetail.getUser().user_id, "3", BaseActivity.AUTH_KEY, "0", "20",
                "[{\"pananumber\":\"4\",\"PanaMasterKey\":\"3_4\",\"points\":\"20\"}]").execute();
        View view = open(main, 12, GameLedgerFragment.class);
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_view_played_game);
        // Row 0 is the opening balance and row 1 is the play. The date_txt view holds the amount
        // with the rupee sign.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Opening balance", text(list.getChildAt(0), R.id.bazar_txt));
        assertEquals("1000 ₹", text(list.getChildAt(0), R.id.date_txt));
        assertEquals("Single played on Day Market", text(list.getChildAt(1), R.id.bazar_txt));
        assertEquals("-20 ₹", text(list.getChildAt(1), R.id.date_txt));
        assertEquals(View.GONE, main.call_fab_btn.getVisibility());
    }

    @Test
    public void depositRequestShowsContactsAndListsASentRequestAsPending() throws Exception {
        MainActivity main = openMain("B");
        final View view = open(main, 13, DepositFragment.class);
        // The contact text is checked before any server answer is awaited.
        assertEquals("WhatsApp -\n\n0000000000", text(view, R.id.txt_two));
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_view_played_game);
        // An attached adapter marks the request history as loaded; with nothing sent yet, the list
        // has no rows.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getChildCount());

        // A withdrawal of 500 with the comment "weekly" is sent. It must come back as the only
        // row, Pending, with its amount shown as "500 ₹", and the amount field must then be empty.
        view.findViewById(R.id.radioWithdrawal).performClick();
        ((TextView) view.findViewById(R.id.acc_no_edittext)).setText("500");
        ((TextView) view.findViewById(R.id.comment_edittext)).setText("weekly");
        view.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Withdrawal request sent", dialogMessage());
        View row = list.getChildAt(0);
        assertEquals("Pending", text(row, R.id.status_txt));
        assertEquals("Withdrawal", text(row, R.id.dw_txt));
        assertEquals("weekly", text(row, R.id.narration_txt));
        assertEquals("500 ₹", text(row, R.id.amount_txt));
        assertEquals("", text(view, R.id.acc_no_edittext));
        assertEquals(View.GONE, main.call_fab_btn.getVisibility());
    }

    @Test
    public void depositRequestAndItsHistoryCloseTheProgressDialogOnAServerError() throws Exception {
        final MainActivity main = openMain("B");
        // This is set before the screen opens, so both the history load and the submit meet the
        // 500 error. Each wait needs the progress dialog closed, and no message dialog may appear.
        StandInServer.failWith = 500;
        View view = open(main, 13, DepositFragment.class);
        waitFor(() -> !main.progressDialog.isShowing());
        ((TextView) view.findViewById(R.id.acc_no_edittext)).setText("500");
        view.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> !main.progressDialog.isShowing());
        assertNull(dialogMessage());
    }

    @Test
    public void answersThatComeAfterTheUserHasLeftAScreenAreDropped() throws Exception {
        final MainActivity main = openMain("B");
        // Every answer is held back 500 ms, so the Home refresh and each screen's own request are
        // still pending when the drawer moves on.
        StandInServer.delayMillis = 500;
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        // Played Game, Game Rate, Notice, Game Ledger and Deposit Request are each left at once.
        for (int position : new int[]{9, 2, 10, 12, 13}) {
            // There is no wait between taps, so each screen is replaced before its answer can
            // arrive.
            tapDrawer(main, position);
        }
        // Back on Home, the late answers for the screens already left must not keep the three
        // day/night market rows from appearing.
        final View home = open(main, 0, HomeFragment.class);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.recycler_view_day_night)).getChildCount() == 3);
    }

    @Test
    public void depositRequestWithNoAmountAsksForIt() throws Exception {
        MainActivity main = openMain("B");
        final View view = open(main, 13, DepositFragment.class);
        // Waits for the history to load, then submits with every field empty.
        waitFor(() -> ((RecyclerView) view.findViewById(R.id.recycler_view_played_game)).getAdapter() != null);
        view.findViewById(R.id.submit_btn).performClick();
        // An empty form is refused with a toast; no dialog is opened.
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        assertNull(dialogMessage());
    }
}
