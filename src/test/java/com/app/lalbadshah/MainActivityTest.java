/*
 * Covers MainActivity after openMain has logged in a fresh user and waited for the balance: home
 * lists and refresh, toolbar and drawer balance, profile update through SignUpActivity, game
 * rates, the deposit dialog, played games, contact buttons and Back. Each drawer screen is reached
 * by tapping its position with tapDrawer, and the fragment on display is read from
 * R.id.content_frame. Expected texts such as "Hello", the rates and the results match
 * StandInServer's answers and the app's strings. StandInServer.failWith forces server errors to
 * check that stored data survives a failed request and that spinners and dialogs still close.
 */
package com.app.lalbadshah;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.app.lalbadshah.api.ApiUtils;
import com.app.lalbadshah.datamodel.BazarNewsData;
import com.app.lalbadshah.datamodel.UserDetail;
import com.app.lalbadshah.fragment.GameListFragment;
import com.app.lalbadshah.fragment.HomeFragment;
import com.app.lalbadshah.fragment.PlayedGame;
import com.app.lalbadshah.fragment.UpdateProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's jobs, opened from the launcher with a logged-in user (jobs 4 to 8, 10 and 12). */
public class MainActivityTest extends AppTest {

    /**
     * MainActivity swaps drawer screens inside content_frame, so the fragment found there is the
     * screen on display.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Reads the RecyclerView's attached child views, so only rows laid out on screen are returned;
     * the lists checked here are short enough to fit.
     */
    private static List<String> rows(View root, int listId, int textId) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), textId));
        }
        return rows;
    }

    @Test
    public void homeShowsGamesAndResultsRefreshesAndOpensGamesAndWhatsApp() throws Exception {
        final MainActivity main = openMain("B");
        HomeFragment home = (HomeFragment) shown(main);
        View view = home.getView();
        // Game names in adapter order; position 2 ("Single Patti") is the one tapped further down.
        assertEquals(Arrays.asList("Single", "Jodi", "Single Patti", "Double Patti", "Triple Patti"),
                rows(view, R.id.recycler_view_game_name, R.id.game_name_txt));
        assertEquals(Arrays.asList("123-6 4-590", "260-8 X-XXX", "XXX-X X-XXX"),
                rows(view, R.id.recycler_view_day_night, R.id.bazar_news_num));

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        // onRefresh is called directly, skipping the swipe gesture, so the spinner is set by hand
        // first; the wait ends when the fragment stops it.
        swipe.setRefreshing(true);
        // Emptying the stored news first proves the refresh refilled it with three rows.
        BazarNewsData.deleteBazarNewsData();
        home.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(3, BazarNewsData.getAllBazarNews().size());
        // A failed refresh still has to stop the spinner, and the three stored rows must survive
        // it.
        StandInServer.failWith = 500;
        swipe.setRefreshing(true);
        home.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(3, BazarNewsData.getAllBazarNews().size());
        StandInServer.failWith = 0;

        ((RecyclerView) view.findViewById(R.id.recycler_view_game_name)).getChildAt(2)
                .findViewById(R.id.game_name_cardview).performClick();
        // Tapping the card at child index 2 passes its name, "Single Patti", as the GAMENAME
        // extra.
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Single Patti", game.getStringExtra("GAMENAME"));

        // The number text and the WhatsApp icon both open the same chat with the text "Hello".
        view.findViewById(R.id.mobile_num_txt).performClick();
        assertEquals("Hello", whatsappText(main));
        view.findViewById(R.id.whats_app_img_btn).performClick();
        assertEquals("Hello", whatsappText(main));
    }

    @Test
    public void balanceShowsInTheToolbarAndTheDrawer() throws Exception {
        MainActivity main = openMain("B");
        // The balance from the ledger, 1000, followed by the rupee string that setNetBalance
        // appends.
        assertEquals("1000 ₹", text(main, R.id.balance_txt));
        main.findViewById(R.id.nav_menu_btn).performClick();
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer slides open through scroll steps that nothing draws here, so computeScroll
        // has to be driven inside the wait.
        waitFor(() -> {
            drawer.computeScroll(); // what each drawn frame does while the drawer slides open
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertEquals(userName, text(main, R.id.user_name));
        assertEquals("1000 ₹", text(main, R.id.balance_txt_nav_header));
    }

    @Test
    public void profileShowsTheUserAndEditSendsTheChange() throws Exception {
        final MainActivity main = openMain("B");
        // Drawer position 1 is the profile screen, UpdateProfile.
        tapDrawer(main, 1);
        final View profile = shown(main).getView();
        assertEquals(userName, text(profile, R.id.gmail_txt));
        assertEquals("Bank Name: State Bank", text(profile, R.id.bank_name_txt));

        profile.findViewById(R.id.edit_profile_txt).performClick();
        // The profile's edit link opens SignUpActivity in update mode, with the stored account
        // number already filled in.
        final SignUpActivity update = started(main, SignUpActivity.class);
        assertEquals("Update Your Account", text(update, R.id.title_txt));
        assertEquals("11112222", text(update, R.id.account_num_edit_txt));
        type(update, R.id.input_mobile_edit_txt, "9000011111");
        type(update, R.id.input_bank_name_txt, "City Bank");
        update.findViewById(R.id.signup_btn).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("User profile is successfully updated", dialogMessage());

        assertEquals("City Bank", UserDetail.getUser().bank_name);
        // A fresh login reads the mobile number back from the server, showing the update reached
        // it and not only the local store.
        assertEquals("9000011111", ApiUtils.getLoginAndSignup().callLoginApi(BaseActivity.AUTH_KEY, userName, PASSWORD)
                .execute().body().getAsJsonObject("userdetails").get("mobile_no").getAsString());
        // The profile shows the new number only after MainActivity is paused and resumed.
        mainController.pause().resume();
        assertEquals("Mobile No: 9000011111", text(profile, R.id.mobile_num_txt));

        // A failed second update must leave the stored bank name at "City Bank".
        StandInServer.failWith = 500;
        type(update, R.id.input_bank_name_txt, "Other Bank");
        update.findViewById(R.id.signup_btn).performClick();
        waitFor(() -> !update.progressDialog.isShowing());
        assertEquals("City Bank", UserDetail.getUser().bank_name);
    }

    @Test
    public void updatingAPaytmAccountKeepsItsTypeAndBankFields() throws Exception {
        // Registers with account type "P" instead of the bank type.
        MainActivity main = openMain("P");
        tapDrawer(main, 1);
        shown(main).getView().findViewById(R.id.edit_profile_txt).performClick();
        SignUpActivity update = started(main, SignUpActivity.class);
        waitFor(() -> true);
        assertEquals("Paytm", ((Spinner) update.findViewById(R.id.account_detail_spinner)).getSelectedItem());
        // For this account type the form hides the bank name field.
        assertEquals(View.GONE, update.findViewById(R.id.txtinput_bank_name_txt).getVisibility());
        type(update, R.id.account_num_edit_txt, "55556666");
        update.findViewById(R.id.signup_btn).performClick();
        waitFor(() -> dialogMessage() != null);

        UserDetail user = UserDetail.getUser();
        assertEquals("P", user.account_type);
        assertEquals("55556666", user.ac_no);
        // The bank name given at registration is kept after the update even though its field was
        // hidden.
        assertEquals("State Bank", user.bank_name);
    }

    @Test
    public void gameRateListsTheServersRates() throws Exception {
        final MainActivity main = openMain("B");
        tapDrawer(main, 2);
        assertTrue(shown(main) instanceof GameListFragment);
        // Rates load asynchronously, so the wait holds until all five rows are laid out.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_view_played_game)).getChildCount() == 5);
        assertEquals(Arrays.asList("10:95(Single)", "10:95(Jodi)", "10:140(Single Patti)", "10:280(Double Patti)", "10:600(Triple Patti)"),
                rows(main.findViewById(R.id.content_frame), R.id.recycler_view_played_game, R.id.game_name_txt));
        // The call button is hidden while the rate list is shown.
        assertEquals(View.GONE, main.call_fab_btn.getVisibility());
    }

    @Test
    public void depositDialogOpensWhatsAppWithTheChosenMessage() throws Exception {
        MainActivity main = openMain("B");
        // Drawer position 3 opens the deposit dialog instead of swapping the fragment.
        tapDrawer(main, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.radioWithdrawal).performClick();
        // Each radio choice opens a chat at once with its own message, ending in a newline.
        assertEquals("Sir I want to withdrawal money\n", whatsappText(main));
        dialog.findViewById(R.id.radioDeposit).performClick();
        assertEquals("Sir I want to deposit money\n", whatsappText(main));
    }

    @Test
    public void playedGameShowsTheEmptyStateThenTheGamesAfterRetry() throws Exception {
        final MainActivity main = openMain("B");
        // Drawer position 9 shows the played-games screen, which is empty for a new user.
        tapDrawer(main, 9);
        assertTrue(shown(main) instanceof PlayedGame);
        final View view = shown(main).getView();
        waitFor(() -> view.findViewById(R.id.played_game_not_found_txt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.horizontal_scroll_view).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.played_game_not_found_btn).getVisibility());

        // Places one game for the user straight through the API so the retry has a row to load.
        ApiUtils.getAllGameRelatedApi().callGamePlayApi("1", UserDetail.getUser().user_id, "52", BaseActivity.AUTH_KEY, "0", "30",
                "[{\"pananumber\":\"07\",\"PanaMasterKey\":\"52_07\",\"points\":\"30\"}]").execute();
        // The retry button reloads the list; on success the list replaces the empty state and the
        // button is hidden.
        view.findViewById(R.id.played_game_not_found_btn).performClick();
        waitFor(() -> view.findViewById(R.id.horizontal_scroll_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.played_game_not_found_btn).getVisibility());
        assertEquals(Arrays.asList("Morning Star"), rows(view, R.id.recycler_view_played_game, R.id.bazar_txt));
        // The row lists each played number with its points, "07=30", one per line.
        assertEquals(Arrays.asList("07=30\n"), rows(view, R.id.recycler_view_played_game, R.id.game_code_txt));
    }

    @Test
    public void callAndWhatsAppButtons() throws Exception {
        MainActivity main = openMain("B");
        main.call_fab_btn.performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dialer gets "tel:" followed by the contact number string.
        assertEquals("tel:0000000000", call.getDataString());
        main.whatsapp_fab_btn.performClick();
        assertEquals("Hello", whatsappText(main));
    }

    @Test
    public void backReturnsToTheScreenOpenedBeforeAndLeavesFromTheFirst() throws Exception {
        MainActivity main = openMain("B");
        // Opening the rates and then the profile stacks two screens above home.
        tapDrawer(main, 2);
        tapDrawer(main, 1);
        assertTrue(shown(main) instanceof UpdateProfile);
        main.onBackPressed();
        waitFor(() -> true);
        assertTrue(shown(main) instanceof GameListFragment);
        main.onBackPressed();
        waitFor(() -> true);
        assertTrue(shown(main) instanceof HomeFragment);
        // Two presses of Back return through the rates to home without finishing the activity;
        // only a third press from home finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
