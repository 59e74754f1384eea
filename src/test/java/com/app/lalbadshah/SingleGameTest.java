/*
 * Plays games in SingleGameActivity, reached from drawer positions 4 to 8. The tests check market
 * choice, point entry, the running total, submission, the balance and the played-game list.
 * openGame taps the drawer, takes the activity that the tap started, and waits until three market
 * rows and some number rows are bound. The list, row, points and tapMarket helpers then act on
 * those bound rows of the two RecyclerViews. submitAndConfirm taps submit, accepts the
 * confirmation and returns the server's message; some tests set StandInServer.failWith or build
 * the activity straight from an Intent.
 */
package com.app.lalbadshah;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.lalbadshah.datamodel.BazarNewsData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a game in SingleGameActivity (job 9). */
public class SingleGameTest extends AppTest {
    /**
     * Game titles in drawer order: KINDS[i] opens at position 4 + i, so Triple Patti is at
     * position 8.
     */
    private static final String[] KINDS = {"Single", "Jodi", "Single Patti", "Double Patti", "Triple Patti"};

    /** Opens the game at the drawer position and waits for its markets and numbers. */
    private static SingleGameActivity openGame(MainActivity main, int drawerPosition) throws Exception {
        tapDrawer(main, drawerPosition);
        final SingleGameActivity game = started(main, SingleGameActivity.class);
        // Both lists load from the server. The game is returned only once the three markets and
        // the numbers are bound, because the helpers below read rows by position.
        waitFor(() -> list(game, R.id.recycler_view_market).getChildCount() == 3
                && list(game, R.id.recycler_view_game_num).getChildCount() > 0);
        return game;
    }

    private static RecyclerView list(SingleGameActivity game, int id) {
        return (RecyclerView) game.findViewById(id);
    }

    /**
     * Reads the child view at that index, which matches the adapter position only while the list
     * is unscrolled.
     */
    private static View row(SingleGameActivity game, int listId, int position) {
        return list(game, listId).getChildAt(position);
    }

    /**
     * Points are entered by setting the row's text; the total is expected to follow each change.
     */
    private static void points(SingleGameActivity game, int position, String points) {
        ((TextView) row(game, R.id.recycler_view_game_num, position).findViewById(R.id.points_edittext)).setText(points);
    }

    private static void tapMarket(SingleGameActivity game, int position) {
        row(game, R.id.recycler_view_market, position).findViewById(R.id.game_market_cardview).performClick();
    }

    /** Submits, confirms, and waits for the server's answer. */
    private static String submitAndConfirm(SingleGameActivity game) throws Exception {
        game.findViewById(R.id.submit_btn).performClick();
        // The first dialog must be the confirmation. Tapping its ok_txt sends the play, and the
        // message awaited next is the server's reply.
        assertEquals("Are You Sure Confirm Your Game ?", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_txt).performClick();
        waitFor(() -> dialogMessage() != null);
        return dialogMessage();
    }

    @Test
    public void playsAGameOfEachKindAndItShowsInPlayedGame() throws Exception {
        final MainActivity main = openMain("B");
        List<String> played = new ArrayList<>();
        // Each pass plays 10 points on number row 0 of market row 1, Day Market. The balance drops
        // 10 per game from 1000: 990 after the first and 950 after the fifth (990 - 10 * 4).
        for (int i = 0; i < KINDS.length; i++) {
            final SingleGameActivity game = openGame(main, 4 + i);
            assertEquals(KINDS[i], text(game, R.id.app_name_txt));
            tapMarket(game, 1);
            points(game, 0, "10");
            assertEquals("10", text(game, R.id.total_amt_text));
            assertEquals(KINDS[i] + " game of 10 points played on Day Market", submitAndConfirm(game));
            final String balance = (990 - 10 * i) + " ₹";
            waitFor(() -> text(game, R.id.balance_txt).equals(balance));
            // Records the number as the played-game list shows it, the code plus "=10\n". Row 0
            // differs by game: 0, 00, 128, 119 and 777.
            played.add(text(row(game, R.id.recycler_view_game_num, 0), R.id.code_num) + "=10\n");
        }
        assertEquals("[0=10\n, 00=10\n, 128=10\n, 119=10\n, 777=10\n]", played.toString());

        // Drawer position 9 is Played Game. Its rows must match the five plays in the same order,
        // each on Day Market.
        tapDrawer(main, 9);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view_played_game);
        waitFor(() -> list.getChildCount() == KINDS.length);
        for (int i = 0; i < KINDS.length; i++) {
            assertEquals(played.get(i), text(list.getChildAt(i), R.id.game_code_txt));
            assertEquals("Day Market", text(list.getChildAt(i), R.id.bazar_txt));
        }
    }

    @Test
    public void marketsShowTheirCloseTimeAndNumbersTheirGame() throws Exception {
        SingleGameActivity game = openGame(openMain("B"), 5);
        // Row 0 closes at 11:30 AM and row 1, Day Market, at 05:30 PM.
        assertEquals("11:30 AM", text(row(game, R.id.recycler_view_market, 0), R.id.market_time_txt));
        assertEquals("05:30 PM", text(row(game, R.id.recycler_view_market, 1), R.id.market_time_txt));
        // Jodi lists 100 numbers: the first is "00", as the test above records, and the last is
        // "99".
        assertEquals(100, list(game, R.id.recycler_view_game_num).getChildCount());
        assertEquals("99", text(row(game, R.id.recycler_view_game_num, 99), R.id.code_num));
        // Once the markets have loaded, bazar id "2" resolves to Day Market.
        assertEquals("Day Market", BazarNewsData.getBazarNameWithBazarId("2").market_name);
    }

    @Test
    public void submitChecksTheMarketThenThePoints() throws Exception {
        SingleGameActivity game = openGame(openMain("B"), 4);
        // Submit checks the market before the points, so with neither chosen the market message
        // comes first.
        game.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please select market", dialogMessage());

        // Market row 2 is closed. Tapping it shows a message and leaves no market selected, so
        // submit still asks for one.
        tapMarket(game, 2);
        assertEquals("This market is closed", dialogMessage());
        game.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please select market", dialogMessage());

        // Row 0 is an open market; with it chosen and no points entered, the points check fires.
        tapMarket(game, 0);
        game.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please select game points", dialogMessage());
    }

    @Test
    public void totalAddsThePointsOfEveryNumber() throws Exception {
        SingleGameActivity game = openGame(openMain("B"), 6);
        // 10 + 25 + 7 gives 42. Then row 0 becomes 5 and row 5 is cleared, giving 5 + 25 = 30, so
        // an edit replaces the old value and an empty field counts as zero.
        points(game, 0, "10");
        points(game, 3, "25");
        points(game, 5, "7");
        assertEquals("42", text(game, R.id.total_amt_text));
        points(game, 0, "5");
        points(game, 5, "");
        assertEquals("30", text(game, R.id.total_amt_text));

        // Row 0's holder, recycled for number 1 as on a scroll, then back for number 0.
        RecyclerView numbers = list(game, R.id.recycler_view_game_num);
        // Row 0's holder is bound to number 1, which must show empty points, and then back to
        // number 0, which must show 5 again. So points are kept per adapter position, not in the
        // reused EditText, and the total stays 30 through both binds.
        RecyclerView.ViewHolder holder = numbers.findViewHolderForAdapterPosition(0);
        numbers.getAdapter().bindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.points_edittext));
        numbers.getAdapter().bindViewHolder(holder, 0);
        assertEquals("5", text(holder.itemView, R.id.points_edittext));
        assertEquals("30", text(game, R.id.total_amt_text));
    }

    @Test
    public void aServerErrorOnPlayingOrRefreshingClosesTheProgressDialog() throws Exception {
        final SingleGameActivity game = openGame(openMain("B"), 4);
        tapMarket(game, 0);
        points(game, 0, "10");
        // From here the play sent after confirmation and the refresh that follows both get a 500.
        StandInServer.failWith = 500;
        game.findViewById(R.id.submit_btn).performClick();
        // Accepts the confirmation without reading it; submitAndConfirm checks its text in other
        // tests.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_txt).performClick();
        waitFor(() -> !game.progressDialog.isShowing());
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) game.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        game.onRefresh();
        // Despite the error, the refresh must end both the swipe spinner and the progress dialog.
        waitFor(() -> !swipe.isRefreshing() && !game.progressDialog.isShowing());
        // The 10 Single numbers loaded before the error are still listed after the failed refresh.
        assertEquals(10, list(game, R.id.recycler_view_game_num).getChildCount());
    }

    @Test
    public void theClockStopsWhenTheScreenCloses() throws Exception {
        // Built straight from an Intent with GAMENAME "Single", without the main activity; Single
        // lists 10 numbers.
        ActivityController<SingleGameActivity> controller = Robolectric.buildActivity(SingleGameActivity.class,
                new Intent().putExtra("GAMENAME", "Single")).setup();
        final SingleGameActivity game = controller.get();
        waitFor(() -> list(game, R.id.recycler_view_game_num).getChildCount() == 10);
        // myThread drives the clock; after destroy it must end within the 5 second join.
        Thread clock = game.myThread;
        controller.destroy();
        clock.join(5000);
        assertFalse(clock.isAlive());
    }

    @Test
    public void aPlayOverTheBalanceIsRefused() throws Exception {
        final SingleGameActivity game = openGame(openMain("B"), 8);
        tapMarket(game, 0);
        // 600 + 500 = 1100 points on Triple Patti against a balance of 1000. The server refuses
        // the play and the balance stays at 1000.
        points(game, 0, "600");
        points(game, 1, "500");
        assertEquals("Insufficient balance: you have 1000 points", submitAndConfirm(game));
        assertEquals("1000 ₹", text(game, R.id.balance_txt));
    }

    @Test
    public void refreshClockBackCallAndWhatsApp() throws Exception {
        final SingleGameActivity game = openGame(openMain("B"), 7);
        tapMarket(game, 0);
        points(game, 0, "10");
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) game.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        // Refresh clears the entered points at once, so the total shows 0 before the answer. The
        // reload of Double Patti, drawer 7, then lists 90 numbers.
        game.onRefresh();
        assertEquals("0", text(game, R.id.total_amt_text));
        waitFor(() -> !swipe.isRefreshing() && list(game, R.id.recycler_view_game_num).getChildCount() == 90);
        // The refresh also drops the chosen market, so submit asks for it again. Once it is
        // chosen, the cleared points are reported.
        game.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please select market", dialogMessage());
        tapMarket(game, 0);
        game.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please select game points", dialogMessage());
        // Waits for the clock to show a time in hh:mm:ss AM/PM form.
        waitFor(() -> text(game, R.id.timer_txt).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));

        // The call button must start an activity with a tel: URI, the WhatsApp button's text is
        // read through whatsappText, and back finishes the activity.
        game.findViewById(R.id.call_fab_btn).performClick();
        Intent call = shadowOf(game).getNextStartedActivity();
        assertEquals("tel:0000000000", call.getDataString());
        game.findViewById(R.id.whats_app_img_btn).performClick();
        assertEquals("Hello", whatsappText(game));
        game.findViewById(R.id.back_img_btn).performClick();
        assertTrue(game.isFinishing());
    }
}
