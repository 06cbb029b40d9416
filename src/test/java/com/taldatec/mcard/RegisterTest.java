/*
 * Walks the two-step registration that starts from the login screen. The first step takes a phone
 * number, asks the stub for a verification code and needs the user agreement box checked. The
 * second step sets a password and lands on home, logged in. setUp launches to login and touches
 * the register link, so each test begins on RegisterFirstActivity. The stub records the codes it
 * issues, so tests can type the real code back or pick a different one. Results between screens
 * are handed over by hand with receiveResult.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taldatec.base.BaseApplication;
import com.taldatec.base.WebActivity;
import com.taldatec.mcard.login.RegisterFirstActivity;
import com.taldatec.mcard.login.RegisterSecondActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.RegisterParams;
import server.StubServer;

import static com.taldatec.mcard.AppDriver.click;
import static com.taldatec.mcard.AppDriver.string;
import static com.taldatec.mcard.AppDriver.toast;
import static com.taldatec.mcard.AppDriver.type;
import static com.taldatec.mcard.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private StubServer server;
    private Activity login;
    private Activity first;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        login = AppDriver.launch();
        AppDriver.touch(login, R.id.regist_view);
        first = AppDriver.follow(login, RegisterFirstActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Types the phone, requires the code button to be enabled for it, clicks, then waits for
     * either outcome. Because && binds tighter than ||, the wait ends in one of two cases. In the
     * first, the button is disabled and the success toast shows. In the second, the stub holds no
     * code for the phone and the button is back to its idle label, the path
     * refusedCodeResetsTheForm takes.
     */
    private void getCode(String phone) throws Exception {
        type(first, R.id.phone, phone);
        assertTrue(first.findViewById(R.id.get_ck_code_btn).isEnabled());
        click(first, R.id.get_ck_code_btn);
        waitFor(() -> !first.findViewById(R.id.get_ck_code_btn).isEnabled()
                && string(R.string.succ_get_ckcode).equals(toast()) || server.lastCode(phone) == null
                && ((TextView) first.findViewById(R.id.get_ck_code_btn)).getText().toString()
                .equals(string(R.string.get_ck_code)));
    }

    @Test
    public void registerOpensHomeAndClosesLogin() throws Exception {
        getCode("13900000003");
        type(first, R.id.ck_code, server.lastCode("13900000003"));
        click(first, R.id.next_btn);
        waitFor(() -> first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        // The login screen learns of the first step's OK result only through this receiveResult
        // call, and it is then expected to finish.
        shadowOf(login).receiveResult(new Intent(login, RegisterFirstActivity.class),
                Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // The second step is the activity that the first step started before it finished.
        Activity second = AppDriver.follow(first, RegisterSecondActivity.class);
        type(second, R.id.pwd, "abc123");
        type(second, R.id.re_pwd, "abc123");
        click(second, R.id.register_btn);
        waitFor(() -> second.isFinishing());
        AppDriver.follow(second, HomeActivity.class);
        assertTrue(BaseApplication.getInstance().isLoggedIn());
        assertEquals("13900000003", BaseApplication.getInstance().getLoginUser().getPhone());
    }

    @Test
    public void agreementOpensItsPage() throws Exception {
        click(first, R.id.usermark);
        Activity web = AppDriver.follow(first, WebActivity.class);
        assertEquals(string(R.string.web_title_useragreement),
                ((TextView) web.findViewById(R.id.bar_title)).getText().toString());
        assertTrue(web.getIntent().getStringExtra("extra_web_url").startsWith(string(R.string.server_url)));
    }

    @Test
    public void badPhoneIsRefused() throws Exception {
        // The app is expected to reject this 11-digit number: the code button stays off, and
        // pressing next shows the phone error toast.
        type(first, R.id.phone, "12345678901");
        assertFalse(first.findViewById(R.id.get_ck_code_btn).isEnabled());
        type(first, R.id.ck_code, "123456");
        click(first, R.id.next_btn);
        assertEquals(string(R.string.error_phone), toast());
        assertFalse(first.isFinishing());
    }

    @Test
    public void refusedCodeResetsTheForm() throws Exception {
        // Because the phone is already registered, the test expects the refused path: the button
        // back to its idle label and enabled, and the code field cleared.
        server.addUser("13900000004", "abc123");
        getCode("13900000004");
        TextView button = (TextView) first.findViewById(R.id.get_ck_code_btn);
        assertEquals(string(R.string.get_ck_code), button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals("", ((TextView) first.findViewById(R.id.ck_code)).getText().toString());
    }

    @Test
    public void wrongCodeStaysOnFirstStep() throws Exception {
        getCode("13900000005");
        // Picks a code certain to differ from the issued one: 000000, or 111111 when 000000 was
        // the code issued.
        String wrong = server.lastCode("13900000005").equals("000000") ? "111111" : "000000";
        type(first, R.id.ck_code, wrong);
        click(first, R.id.next_btn);
        // No screen change is expected, so about 500 ms of idling takes the place of an event to
        // wait on.
        for (int i = 0; i < 50; i++) {
            AppDriver.idle();
            Thread.sleep(10);
        }
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void uncheckedAgreementStopsNext() throws Exception {
        getCode("13900000006");
        type(first, R.id.ck_code, server.lastCode("13900000006"));
        ((CheckBox) first.findViewById(R.id.userAgreement)).setChecked(false);
        assertFalse(first.findViewById(R.id.next_btn).isEnabled());
        click(first, R.id.next_btn);
        assertEquals(string(R.string.error_user_agreement_btn), toast());
    }

    @Test
    public void passwordsThatDontMatchAreRefused() throws Exception {
        RegisterParams params = new RegisterParams();
        params.setPhone("13900000007");
        params.setSendId("1");
        // Opens the second step directly with a RegisterParams extra under login_user, so no code
        // has to be requested first.
        Activity second = AppDriver.open(RegisterSecondActivity.class,
                new Intent().putExtra("login_user", params));
        type(second, R.id.pwd, "abc123");
        type(second, R.id.re_pwd, "abc124");
        click(second, R.id.register_btn);
        assertEquals(string(R.string.error_pwd_reinput), toast());
        assertFalse(second.isFinishing());
    }
}
