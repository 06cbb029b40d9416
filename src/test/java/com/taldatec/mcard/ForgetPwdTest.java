/*
 * Robolectric tests for the two-step forgotten-password flow, started from the login screen
 * against a stub server that knows one user. The first screen checks the phone number and SMS
 * code, and the second sets the new password. The main test then checks from the login screen that
 * only the new password works. setUp opens the first screen, and logIn types on the login screen
 * that stays underneath.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.widget.TextView;

import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.userinfo.ForgetPwdFirstActivity;
import com.taldatec.mcard.userinfo.ForgetPwdSecondActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static com.taldatec.mcard.AppDriver.click;
import static com.taldatec.mcard.AppDriver.string;
import static com.taldatec.mcard.AppDriver.toast;
import static com.taldatec.mcard.AppDriver.type;
import static com.taldatec.mcard.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    private StubServer server;
    /**
     * The login screen is kept so that, after the flow ends, the test can log in on it again.
     */
    private Activity login;
    private Activity first;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        server.addUser("13700000001", "old123");
        login = AppDriver.launch();
        click(login, R.id.forget_pwd);
        first = AppDriver.follow(login, ForgetPwdFirstActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn(String password) {
        type(login, R.id.name, "13700000001");
        type(login, R.id.pwd, password);
        click(login, R.id.login_btn);
    }

    @Test
    public void newPasswordLogsInAndOldOneNoLonger() throws Exception {
        type(first, R.id.phone, "13700000001");
        click(first, R.id.get_ck_code_btn);
        // The code is read from the server, so the test waits for the server to have one and for
        // the success toast.
        waitFor(() -> server.lastCode("13700000001") != null && string(R.string.succ_get_ckcode).equals(toast()));
        type(first, R.id.ck_code, server.lastCode("13700000001"));
        click(first, R.id.submit_btn);
        // The first screen finishes only after the code has been accepted, and then the second
        // screen is started.
        waitFor(() -> first.isFinishing());

        Activity second = AppDriver.follow(first, ForgetPwdSecondActivity.class);
        assertEquals(string(R.string.forget_pwd), AppDriver.text(second, R.id.bar_title));
        type(second, R.id.new_pwd, "new123");
        type(second, R.id.re_new_pwd, "new123");
        click(second, R.id.submit_btn);
        waitFor(() -> second.isFinishing());

        logIn("old123");
        // A refused login leaves nothing to wait on, so about half a second of idling gives the
        // request time to finish before the check.
        for (int i = 0; i < 50; i++) {
            AppDriver.idle();
            Thread.sleep(10);
        }
        assertFalse(BaseApplication.getInstance().isLoggedIn());
        logIn("new123");
        waitFor(() -> login.isFinishing());
        // Login with the new password finishes the login screen and starts HomeActivity.
        AppDriver.follow(login, HomeActivity.class);
    }

    @Test
    public void unknownPhoneGetsNoCode() throws Exception {
        type(first, R.id.phone, "13700000009");
        click(first, R.id.get_ck_code_btn);
        TextView button = (TextView) first.findViewById(R.id.get_ck_code_btn);
        // When the phone number is not on the server, the button comes back enabled with its
        // original text, and no code is filled in.
        waitFor(() -> button.isEnabled() && button.getText().toString().equals(string(R.string.get_ck_code)));
        assertEquals("", ((TextView) first.findViewById(R.id.ck_code)).getText().toString());
    }

    @Test
    public void codeOfWrongLengthIsRefused() throws Exception {
        type(first, R.id.phone, "13700000001");
        // The code is only three characters, so it is refused with the code message and the screen
        // stays open.
        type(first, R.id.ck_code, "123");
        click(first, R.id.submit_btn);
        assertEquals(string(R.string.error_valid_code), toast());
        assertTrue(!first.isFinishing());
    }
}
