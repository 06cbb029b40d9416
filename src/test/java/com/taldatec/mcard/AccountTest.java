/*
 * Drives the account screens against a fresh StubServer and checks both what they show and what
 * the server ends up storing. Each test adjusts its one user's fields before logging in, then
 * reaches screens through AppDriver, which opens whichever activity the previous screen started.
 * Replies arrive on the main looper, so results of server calls are asserted after waitFor or
 * settle, and results a finished screen returns are delivered by hand with receiveResult.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.view.View;

import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.amountpromote.AmountPromoteActivity;
import com.taldatec.mcard.commissionreward.ShareActivity;
import com.taldatec.mcard.login.LoginActivity;
import com.taldatec.mcard.transaction.TransQueryActivity;
import com.taldatec.mcard.userinfo.AuthenIdenActivity;
import com.taldatec.mcard.userinfo.AuthenStepActivity;
import com.taldatec.mcard.userinfo.MyAccount;
import com.taldatec.mcard.userinfo.ReSetPwdActivity;
import com.taldatec.mcard.userinfo.SecurSetActivity;
import com.taldatec.mcard.userinfo.SetPayPwdActivity;
import com.taldatec.mcard.userinfo.WithdrawalsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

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

/** My account, security and real-name authentication. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Stopped in tearDown: every test builds its server on the port from the app's server_url
     * string, so each must be stopped before the next test starts one.
     */
    private StubServer server;
    /**
     * Tests set this user's fields directly before screens load them, and read them back
     * afterwards to see what the screens sent.
     */
    private StubServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        user = server.addUser("13500000001", "abc123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Puts the user in a fully verified state, with real name, both cards and a pay password;
     * without it the user keeps what addUser gave it, which the screens treat as unverified.
     */
    private void verify() {
        user.name = "张三";
        user.idCard = "11010519491231002X";
        user.realNameStatus = 1;
        user.isCreditCard = 1;
        user.isSavingsCard = 1;
        user.payPassword = "123456";
    }

    /**
     * Logs in and opens MyAccount from the home screen; settle then leaves fixed time for the
     * screen's server replies before its views are read.
     */
    private MyAccount account() throws Exception {
        HomeActivity home = AppDriver.logIn("13500000001", "abc123");
        click(home, R.id.account_view);
        MyAccount account = AppDriver.follow(home, MyAccount.class);
        AppDriver.settle();
        return account;
    }

    /**
     * Pops the next started activity from the screen's queue, so each call sees a later start;
     * throws NullPointerException when nothing was started.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void accountShowsTheUserAndOpensItsEntries() throws Exception {
        verify();
        user.accountMoney = 123.45;
        user.commissionMoney = 6.5;
        MyAccount account = account();
        String texts = AppDriver.texts(account).toString();
        assertTrue(texts, texts.contains("账户余额 123.45 元"));
        // The server's 6.5 shows as 6.50: amounts carry two decimals.
        assertTrue(texts, texts.contains("佣金收入 6.50 元"));
        // Limit and fee rate are not set by the test; they come from what the server returns for
        // this user.
        assertTrue(texts, texts.contains("当前额度 5000.00 元"));
        assertTrue(texts, texts.contains("张三"));
        assertTrue(texts, texts.contains("11010519491231002X"));
        assertTrue(texts, texts.contains("消费费率 0.60%"));
        assertEquals(View.GONE, account.findViewById(R.id.authent_view).getVisibility());

        click(account, R.id.bar_edit);
        assertEquals(SecurSetActivity.class.getName(), opened(account));
        click(account, R.id.withdraw);
        assertEquals(WithdrawalsActivity.class.getName(), opened(account));
        click(account, R.id.trans_query);
        assertEquals(TransQueryActivity.class.getName(), opened(account));
        click(account, R.id.upgrade_limit);
        assertEquals(AmountPromoteActivity.class.getName(), opened(account));
        click(account, R.id.invite_friend);
        assertEquals(ShareActivity.class.getName(), opened(account));
    }

    @Test
    public void unverifiedUserIsSentToAuthentication() throws Exception {
        MyAccount account = account();
        assertEquals(View.VISIBLE, account.findViewById(R.id.authent_view).getVisibility());
        click(account, R.id.withdraw);
        assertEquals(AuthenStepActivity.class.getName(), opened(account));
        // For an unverified user, raising the limit stays on the screen and shows not_authen_view;
        // the null check confirms nothing was started.
        click(account, R.id.upgrade_limit);
        assertEquals(View.VISIBLE, account.findViewById(R.id.not_authen_view).getVisibility());
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    private SecurSetActivity security() throws Exception {
        MyAccount account = account();
        click(account, R.id.bar_edit);
        return AppDriver.follow(account, SecurSetActivity.class);
    }

    private void fillPasswords(Activity screen, String old, String fresh, String again) {
        type(screen, R.id.old_pwd, old);
        type(screen, R.id.new_pwd, fresh);
        type(screen, R.id.re_new_pwd, again);
        click(screen, R.id.submit_btn);
    }

    @Test
    public void loginPasswordChangesOnlyWithTheOldOne() throws Exception {
        SecurSetActivity security = security();
        click(security, R.id.edit_login_pwd_view);
        ReSetPwdActivity reset = AppDriver.follow(security, ReSetPwdActivity.class);
        // A wrong old password must leave the screen open and the server's password unchanged;
        // waitFor can't wait for something not to happen, so settle gives the reply fixed time
        // instead.
        fillPasswords(reset, "wrong12", "new456", "new456");
        AppDriver.settle();
        assertFalse(reset.isFinishing());
        assertEquals("abc123", user.password);

        fillPasswords(reset, "abc123", "new456", "new456");
        waitFor(() -> reset.isFinishing());
        assertEquals("new456", user.password);
    }

    @Test
    public void firstPayPasswordIsSetThenChanged() throws Exception {
        verify();
        user.payPassword = null;
        SecurSetActivity security = security();
        assertEquals(string(R.string.securset_set_pay_pwd),
                ((TextView) security.findViewById(R.id.edit_pay_pwd)).getText().toString());
        click(security, R.id.edit_pay_pwd_view);
        // The intent is taken out and kept, instead of using follow, because receiveResult below
        // needs this same request to return a result to the security screen.
        Intent request = shadowOf(security).getNextStartedActivity();
        SetPayPwdActivity set = AppDriver.open(SetPayPwdActivity.class, request);
        type(set, R.id.pwd, "246810");
        type(set, R.id.repwd, "246811");
        click(set, R.id.btn);
        // The mismatch toast is checked straight after the click, with no wait for a server reply.
        assertEquals(string(R.string.error_pwd_reinput), toast());
        type(set, R.id.repwd, "246810");
        click(set, R.id.btn);
        waitFor(() -> set.isFinishing());
        assertEquals("246810", user.payPassword);
        // The finished screen's OK result is delivered by hand, as the two screens were opened
        // separately; the label then switches to the change wording.
        shadowOf(security).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(string(R.string.securset_edit_pay_pwd),
                ((TextView) security.findViewById(R.id.edit_pay_pwd)).getText().toString());

        click(security, R.id.edit_pay_pwd_view);
        ReSetPwdActivity change = AppDriver.follow(security, ReSetPwdActivity.class);
        fillPasswords(change, "246810", "135790", "135790");
        waitFor(() -> change.isFinishing());
        assertEquals("135790", user.payPassword);
    }

    @Test
    public void logoutLeavesNoLoggedInUser() throws Exception {
        SecurSetActivity security = security();
        // Logout must open the login screen, finish this one, clear the logged-in state and drop
        // the saved login info, all together.
        click(security, R.id.logout_btn);
        assertEquals(LoginActivity.class.getName(), opened(security));
        assertTrue(security.isFinishing());
        assertFalse(BaseApplication.getInstance().isLoggedIn());
        assertNull(BaseApplication.getInstance().getPreferences().getString("pref_login_info", null));
    }

    private AuthenStepActivity steps() throws Exception {
        MyAccount account = account();
        click(account, R.id.authent_view);
        AuthenStepActivity steps = AppDriver.follow(account, AuthenStepActivity.class);
        AppDriver.settle();
        return steps;
    }

    /**
     * Opens the identity screen, fills it and submits, returning at once so callers choose what to
     * wait for; follow's checked exception becomes AssertionError since this helper declares no
     * throws clause.
     */
    private AuthenIdenActivity submitIdentity(AuthenStepActivity steps, String name, String id) {
        click(steps, R.id.iden_btn);
        AuthenIdenActivity iden = null;
        try {
            iden = AppDriver.follow(steps, AuthenIdenActivity.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        type(iden, R.id.name, name);
        type(iden, R.id.identity, id);
        click(iden, R.id.submit_btn);
        return iden;
    }

    @Test
    public void realNameIsVerifiedStepByStep() throws Exception {
        AuthenStepActivity steps = steps();
        assertFalse(steps.findViewById(R.id.bank_btn).isEnabled());
        assertEquals(string(R.string.authent_bindcard_go), AppDriver.text(steps, R.id.bank_btn));
        AuthenIdenActivity iden = submitIdentity(steps, "李四", "440301199001011234");
        waitFor(() -> iden.isFinishing());
        assertEquals(1, user.realNameStatus);
        // The identity screen's finish reaches the steps screen as a RESULT_FIRST_USER result
        // delivered by hand; its update arrives later, so the enabled bank button is awaited.
        shadowOf(steps).receiveResult(new Intent(steps, AuthenIdenActivity.class), Activity.RESULT_FIRST_USER, null);
        waitFor(() -> steps.findViewById(R.id.bank_btn).isEnabled());
        assertEquals(string(R.string.authent_complete_ok),
                ((TextView) steps.findViewById(R.id.iden_btn)).getText().toString());
        assertFalse(steps.findViewById(R.id.pay_pwd_btn).isEnabled());
    }

    @Test
    public void invalidIdCardIsRefused() throws Exception {
        AuthenStepActivity steps = steps();
        AuthenIdenActivity iden = submitIdentity(steps, "", "440301199001011235");
        assertFalse(iden.findViewById(R.id.submit_btn).isEnabled());
        // An empty name leaves submit disabled; with a name, this number, which differs only in
        // its last character from the one accepted above, is refused with the ID-card toast while
        // the screen stays open.
        type(iden, R.id.name, "李四");
        click(iden, R.id.submit_btn);
        assertEquals(string(R.string.authent_account_error_idcard), toast());
        assertFalse(iden.isFinishing());
    }

    @Test
    public void failedCheckOffersTheServicePhone() throws Exception {
        // A second user already holds this ID number, so the logged-in user's submission of it
        // ends with status 2, and the identity button then offers the service phone.
        server.addUser("13500000009", "abc123").idCard = "310101198002024569";
        AuthenStepActivity steps = steps();
        AuthenIdenActivity iden = submitIdentity(steps, "王五", "310101198002024569");
        waitFor(() -> iden.isFinishing());
        assertEquals(2, user.realNameStatus);
        shadowOf(steps).receiveResult(new Intent(steps, AuthenIdenActivity.class), Activity.RESULT_FIRST_USER, null);
        waitFor(() -> string(R.string.authen_contact_customer).equals(
                ((TextView) steps.findViewById(R.id.iden_btn)).getText().toString()));
        click(steps, R.id.iden_btn);
        // Confirming the dialog must start a dial intent.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(steps).getNextStartedActivity().getAction());
    }
}
