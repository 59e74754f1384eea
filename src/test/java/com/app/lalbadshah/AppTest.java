package com.app.lalbadshah;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.lalbadshah.api.ApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server, a user logged in from the launcher, and waits for
 * the server's answers to show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Registration and login both use this password, so openMain can log in the user it registers.
     */
    static final String PASSWORD = "secret1";
    private static final AtomicInteger users = new AtomicInteger();

    protected String userName;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // A fresh name per test, e.g. "user12345678_3", so the server never reports the name as
        // taken by an earlier test.
        userName = "user" + System.nanoTime() % 100000000 + "_" + users.incrementAndGet();
    }

    /** Lets answers still on their way reach this test's screens, not the next test's. */
    @After
    public void settle() throws Exception {
        // Zero means no forced error and no delay, so the next test starts with normal answers.
        StandInServer.failWith = 0;
        StandInServer.delayMillis = 0;
        // Ten rounds of 20 ms give about 200 ms of both looper and real time for answers already
        // on their way.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms make the 10 s limit. idleFor runs tasks due on the paused looper,
        // and the sleep gives the network thread time to post its answer.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the screen did not show the answer in time");
    }

    /** Registers userName on the stand-in with a Bank ("B") or other account, as SignUpActivity would. */
    void registerOnServer(String accountType) throws Exception {
        // Synchronous, so the user exists on the server before any screen asks for it.
        ApiUtils.getLoginAndSignup().callRegisterApi(BaseActivity.AUTH_KEY, userName, PASSWORD, PASSWORD,
                "9876543210", accountType, "11112222", "State Bank", "SBIN0000123", "Holder " + userName).execute();
    }

    /** The activity that the given one started last, created and shown. */
    static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        final Activity activity = from;
        // A start can come from a network callback, so this waits rather than reading at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        // Robolectric does not launch the started activity itself; setup runs it through create,
        // start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs a new user in from the launcher and returns MainActivity once home has loaded. */
    MainActivity openMain(String accountType) throws Exception {
        registerOnServer(accountType);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_user_name_txt, userName);
        type(login, R.id.input_password_edit_txt, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // MainActivity is built from the very intent the login screen started.
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        final MainActivity main = mainController.get();
        // A new user's balance is expected to start "1000". Seeing it means the ledger answer has
        // reached the toolbar.
        waitFor(() -> text(main, R.id.balance_txt).startsWith("1000"));
        return main;
    }

    /** Taps the drawer entry at the position, as a user scrolling the drawer would. */
    static void tapDrawer(final MainActivity main, final int position) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.nav_list);
        // RecyclerView only binds rows near the visible area, so the row is scrolled in before its
        // holder is looked up.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // One looper round, so work the click posted, such as a fragment change, has run.
        waitFor(() -> true);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text that the WhatsApp chat opened last by the activity was given. */
    static String whatsappText(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The contact number is checked only for the link's form. The message is read back,
        // decoded, from the text parameter.
        assertTrue(intent.getDataString().startsWith("https://wa.me/0000000000?"));
        return intent.getData().getQueryParameter("text");
    }

    /** The message of the message dialog shown last, or null while a progress dialog is the last. */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog without msg_txt, so it also yields null here.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.msg_txt);
        return message == null ? null : message.getText().toString();
    }
}
