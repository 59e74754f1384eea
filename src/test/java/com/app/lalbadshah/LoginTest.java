/*
 * Drives launch, login, registration and logout through Robolectric against StandInServer, with a
 * fresh userName from AppTest for each test so registrations never collide. Sign-up tests reach
 * SignUpActivity through the login screen's link, fill the fields every account type needs with
 * fillCommon, then vary the password, confirmation and account type spinner. Results are read from
 * the started intent, the stored UserDetail, the ISCHECKFORLOGIN preference, toasts and the
 * message dialog's text. Server errors are switched on through StandInServer.failWith, which
 * AppTest resets after each test.
 */
package com.app.lalbadshah;

import android.content.Intent;
import android.widget.Spinner;

import com.app.lalbadshah.datamodel.UserDetail;
import com.app.lalbadshah.helper.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, register and log out (jobs 1, 2, 3 and 11). */
public class LoginTest extends AppTest {

    /**
     * started waits until the login screen has fired its intent and then builds SignUpActivity
     * from that same intent, so the "TYPE" extra can be checked.
     */
    private SignUpActivity openSignUp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signup_txt).performClick();
        SignUpActivity signUp = started(login, SignUpActivity.class);
        assertEquals("SIGNUP", signUp.getIntent().getStringExtra("TYPE"));
        // One pass of the main looper lets work posted during setup, such as the spinner's first
        // selection, run before fields are typed.
        waitFor(() -> true);
        return signUp;
    }

    /**
     * Typing replaces a field's text, so calling this again overwrites the previous values, which
     * the field-check test relies on.
     */
    private void fillCommon(SignUpActivity signUp, String password, String confirm) {
        type(signUp, R.id.input_user_name_txt, userName);
        type(signUp, R.id.input_password_edit_txt, password);
        type(signUp, R.id.input_confirm_password_edit_txt, confirm);
        type(signUp, R.id.input_mobile_edit_txt, "9876543210");
    }

    @Test
    public void registerWithBankAccountReachesMainWithUserStored() throws Exception {
        SignUpActivity signUp = openSignUp();
        fillCommon(signUp, PASSWORD, PASSWORD);
        type(signUp, R.id.input_bank_name_txt, "State Bank");
        type(signUp, R.id.input_bank_ifsc_edit_txt, "SBIN0000123");
        type(signUp, R.id.input_bank_holder_name_edit_txt, "A Holder");
        type(signUp, R.id.account_num_edit_txt, "11112222");
        signUp.findViewById(R.id.signup_btn).performClick();

        // Returns only once SignUpActivity has started MainActivity, which happens after the
        // register answer was stored as the user.
        started(signUp, MainActivity.class);
        UserDetail user = UserDetail.getUser();
        assertEquals(userName, user.username);
        // The spinner was never touched, so "B" here shows that its default selection is the bank
        // account type.
        assertEquals("B", user.account_type);
        assertEquals("State Bank", user.bank_name);
        assertTrue(PreferencesManager.getPreferenceBooleanByKey(signUp, "ISCHECKFORLOGIN"));
    }

    @Test
    public void logInOpensMainWithTheUserStored() throws Exception {
        MainActivity main = openMain("B");
        assertEquals(userName, UserDetail.getUser().username);
        assertEquals("11112222", UserDetail.getUser().ac_no);
        assertTrue(text(main, R.id.balance_txt).startsWith("1000"));
    }

    @Test
    public void startWithStoredLoginGoesToMain() throws Exception {
        // openMain leaves ISCHECKFORLOGIN set, so the next LoginActivity finishes inside onCreate
        // and starts MainActivity.
        openMain("B");
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(start.isFinishing());
        started(start, MainActivity.class);
    }

    @Test
    public void logoutReturnsToLoginWithTheUserGone() throws Exception {
        MainActivity main = openMain("B");
        // Drawer position 14 leads to logoutApp, as the asserts below confirm.
        tapDrawer(main, 14);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(UserDetail.getUser());
        assertFalse(PreferencesManager.getPreferenceBooleanByKey(main, "ISCHECKFORLOGIN"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // With the flag cleared, a LoginActivity built from the logout intent stays open and shows
        // the form.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerChecksItsFieldsBeforeSending() throws Exception {
        SignUpActivity signUp = openSignUp();
        // An empty confirmation is caught before the password comparison.
        fillCommon(signUp, PASSWORD, "");
        signUp.findViewById(R.id.signup_btn).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        fillCommon(signUp, PASSWORD, "other1");
        signUp.findViewById(R.id.signup_btn).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());

        fillCommon(signUp, PASSWORD, PASSWORD);
        ((Spinner) signUp.findViewById(R.id.account_detail_spinner)).setSelection(1);
        waitFor(() -> true);
        signUp.findViewById(R.id.signup_btn).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        // Three toasts for three clicks shows that each click was stopped by a toast, and no
        // started activity shows that nothing was sent.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void registerWithATakenUserNameSaysSo() throws Exception {
        // Registering the same name first makes the form's request hit a name that is already
        // taken.
        registerOnServer("B");
        SignUpActivity signUp = openSignUp();
        fillCommon(signUp, PASSWORD, PASSWORD);
        ((Spinner) signUp.findViewById(R.id.account_detail_spinner)).setSelection(2);
        waitFor(() -> true);
        type(signUp, R.id.account_num_edit_txt, "99990000");
        signUp.findViewById(R.id.signup_btn).performClick();
        waitFor(() -> dialogMessage() != null);
        // The server's status text is shown unchanged as the dialog message.
        assertEquals("UserName allready registerd..", dialogMessage());
        assertNull(UserDetail.getUser());
    }

    @Test
    public void aServerErrorOnRegisterOrLogInClosesTheProgressDialog() throws Exception {
        final SignUpActivity signUp = openSignUp();
        fillCommon(signUp, PASSWORD, PASSWORD);
        ((Spinner) signUp.findViewById(R.id.account_detail_spinner)).setSelection(2);
        waitFor(() -> true);
        type(signUp, R.id.account_num_edit_txt, "99990000");
        // With failWith at 500 the answer has a null body, which goes to onFailure, the only path
        // that dismisses the dialog here.
        StandInServer.failWith = 500;
        signUp.findViewById(R.id.signup_btn).performClick();
        waitFor(() -> !signUp.progressDialog.isShowing());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // failWith stays at 500 for the login as well, so one server error is checked on both
        // screens.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_user_name_txt, userName);
        type(login, R.id.input_password_edit_txt, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> !login.progressDialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInWithAWrongPasswordShowsTheServersAnswer() throws Exception {
        registerOnServer("B");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_user_name_txt, userName);
        // The name exists on the server but the password does not match, so the answer's status is
        // not "OK".
        type(login, R.id.input_password_edit_txt, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Invalid username or password", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UserDetail.getUser());
    }
}
