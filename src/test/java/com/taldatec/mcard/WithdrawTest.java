/*
 * Drives the withdrawal screens through Robolectric against a stub server that is started fresh in
 * setUp and stopped in tearDown. setUp gives the user a 500 balance, a pay password and one saving
 * card. The helpers chain the screens: withdrawals() logs in and walks from the home screen
 * through the account screen, confirm() enters an amount and reaches the detail page, and submit()
 * types the pay password and returns the result dialog. Each test changes the shared user record
 * before it navigates, then reads the same record afterwards to see what the server did.
 */
package com.taldatec.mcard;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.mcard.transaction.WithDrawRecordActivity;
import com.taldatec.mcard.userinfo.MyAccount;
import com.taldatec.mcard.userinfo.WithdrawalsActivity;
import com.taldatec.mcard.userinfo.WithdrawalsDetailedActivity;
import com.taldatec.mcard.userinfo.WithdrawalsResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

import static com.taldatec.mcard.AppDriver.click;
import static com.taldatec.mcard.AppDriver.text;
import static com.taldatec.mcard.AppDriver.toast;
import static com.taldatec.mcard.AppDriver.type;
import static com.taldatec.mcard.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing balance or commission, and the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * Started per test by AppDriver.startServer and stopped in tearDown, so no state carries over
     * between tests.
     */
    private StubServer server;
    /**
     * Live record on the stub server. Tests set fields such as accountMoney before opening screens
     * and read them afterwards, as with the 400 left after withdrawing 100.
     */
    private StubServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // These credentials must match the ones passed to AppDriver.logIn in withdrawals() and
        // recordsAreListedByTab.
        user = server.addUser("13200000001", "abc123");
        user.name = "孙八";
        user.realNameStatus = 1;
        user.isCreditCard = 1;
        user.isSavingsCard = 1;
        // The success test types this pay password and the wrong-password test types a different
        // one.
        user.payPassword = "123456";
        // Shown as "可提现余额 500.00 元" on the withdrawals page, and the starting point for the 400
        // checked after a withdrawal.
        user.accountMoney = 500;
        // The card number entered here is what the page masks to its first four and last four
        // digits, "6228 *********** 0123".
        Map<String, Object> card = new LinkedHashMap<String, Object>();
        card.put("id", "21");
        card.put("bankAccNo", "6228481234567890123");
        card.put("bankName", "农业银行");
        card.put("bankCode", "ABC");
        user.savingCards.add(card);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Needs a user that can log in. settle() is called after each screen change, and the method
     * returns only after the saving card has arrived from the server.
     */
    private WithdrawalsActivity withdrawals() throws Exception {
        HomeActivity home = AppDriver.logIn("13200000001", "abc123");
        click(home, R.id.account_view);
        MyAccount account = AppDriver.follow(home, MyAccount.class);
        AppDriver.settle();
        click(account, R.id.withdraw);
        WithdrawalsActivity withdrawals = AppDriver.follow(account, WithdrawalsActivity.class);
        // Without this poll, the bankNO assertions could run before the card number has been
        // filled in from the server.
        waitFor(() -> text(withdrawals, R.id.bankNO).length() > 0);
        AppDriver.settle();
        return withdrawals;
    }

    /**
     * Only an amount that passes every check reaches the detail page. amountRulesAreCheckedInOrder
     * shows that rejected amounts start no activity.
     */
    private WithdrawalsDetailedActivity confirm(WithdrawalsActivity withdrawals, String amount) throws Exception {
        type(withdrawals, R.id.amt, amount);
        click(withdrawals, R.id.submit);
        return AppDriver.follow(withdrawals, WithdrawalsDetailedActivity.class);
    }

    private Dialog submit(WithdrawalsDetailedActivity detail, String payPassword) throws Exception {
        type(detail, R.id.psw, payPassword);
        click(detail, R.id.submit);
        // The reply arrives asynchronously, so the poll waits for a showing dialog that has a
        // title view. A dialog without that view does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void balanceIsWithdrawnToTheSavingCard() throws Exception {
        WithdrawalsActivity withdrawals = withdrawals();
        assertEquals("可提现余额 500.00 元", text(withdrawals, R.id.item1));
        assertEquals("6228 *********** 0123", text(withdrawals, R.id.bankNO));
        assertTrue(text(withdrawals, R.id.item1info).contains("今日可提 20000.00 元"));
        type(withdrawals, R.id.amt, "100.567");
        // The field cuts the input to two decimals: "100.567" becomes "100.56", not the rounded
        // "100.57".
        assertEquals("100.56", text(withdrawals, R.id.amt));

        WithdrawalsDetailedActivity detail = confirm(withdrawals, "100");
        assertEquals("100.00元", text(detail, R.id.item1v));
        assertEquals("2.00元", text(detail, R.id.item2v));
        // A worked case: 100.00 requested, a 2.00 fee, and 100 - 2 = 98.00 received.
        assertEquals("98.00元", text(detail, R.id.item3v));
        // The click is repeated until an activity start is recorded. Peeking leaves that start in
        // place, so getNextStartedActivity on the next line still returns it.
        waitFor(() -> { click(detail, R.id.item4v); return shadowOf(detail).peekNextStartedActivity() != null; });
        assertEquals(server.baseUrl() + "/m/rule.html",
                shadowOf(detail).getNextStartedActivity().getStringExtra("extra_web_url"));

        Dialog dialog = submit(detail, "123456");
        assertEquals("提现成功", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The server took the 100 from the 500 balance.
        assertEquals(400.0, user.accountMoney, 0.001);
        dialog.findViewById(R.id.ok).performClick();
        WithdrawalsResultActivity result = AppDriver.follow(detail, WithdrawalsResultActivity.class);
        assertEquals("提现申请已提交", text(result, R.id.item1));
        click(result, R.id.lookRecord);
        WithDrawRecordActivity records = AppDriver.follow(result, WithDrawRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.list);
        // Completes only after the record list has loaded two entries.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void amountRulesAreCheckedInOrder() throws Exception {
        // The balance is raised so that only 70000 goes over it, letting the later amounts reach
        // the other limits.
        user.accountMoney = 60000;
        WithdrawalsActivity withdrawals = withdrawals();
        type(withdrawals, R.id.amt, "70000");
        click(withdrawals, R.id.submit);
        // 70000 also breaks the single and daily limits, but the balance message wins, so the
        // balance check runs first.
        assertEquals("余额不足", toast());
        type(withdrawals, R.id.amt, "5");
        click(withdrawals, R.id.submit);
        // 5 is within the balance and below the 10 minimum.
        assertEquals("最小提现额度为10.0元", toast());
        type(withdrawals, R.id.amt, "55000");
        click(withdrawals, R.id.submit);
        // 55000 is also over the 20000 daily amount, but the single-withdrawal limit of 50000 is
        // reported, so that check comes before the daily one.
        assertEquals("单笔最大提现额度为50000.0元", toast());
        type(withdrawals, R.id.amt, "30000");
        click(withdrawals, R.id.submit);
        assertEquals("当日剩余可提现额度为20000.0元", toast());
        // None of the four rejected submits opened a page.
        assertEquals(null, shadowOf(withdrawals).getNextStartedActivity());
    }

    @Test
    public void wrongPayPasswordKeepsThePage() throws Exception {
        WithdrawalsDetailedActivity detail = confirm(withdrawals(), "100");
        Dialog dialog = submit(detail, "654321");
        assertEquals("支付密码错误", ((TextView) dialog.findViewById(R.id.reason)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // Tapping OK on the error dialog leaves the detail page open so the password can be typed
        // again.
        assertFalse(detail.isFinishing());
        // The balance is unchanged because the server refused the password.
        assertEquals(500.0, user.accountMoney, 0.001);
    }

    /**
     * Builds one withdrawal record as the stub server serves it. Every record carries the same
     * card and the same failReason, and its crTime is 09:00:00 on the day of the run.
     */
    private Map<String, Object> record(int type, int status, double amount) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("type", type);
        record.put("bankAccNo", "6228481234567890123");
        record.put("amt", amount);
        record.put("status", status);
        record.put("crTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 09:00:00");
        record.put("failReason", "银行退回");
        return record;
    }

    @Test
    public void recordsAreListedByTab() throws Exception {
        user.withdrawals.add(record(0, 2, 100));
        user.withdrawals.add(record(1, 2, 20));
        user.withdrawals.add(record(1, 3, 30));
        AppDriver.logIn("13200000001", "abc123");
        WithDrawRecordActivity records = AppDriver.open(WithDrawRecordActivity.class,
                new Intent().putExtra("extra_withdrawals_type", 1));
        ListView list = (ListView) records.findViewById(R.id.list);
        // The adapter gets its data before the ListView lays out child views, so the test waits
        // for both before calling getChildAt.
        waitFor(() -> list.getAdapter().getCount() == 3);
        waitFor(() -> list.getChildCount() == 3);
        View failed = list.getChildAt(2);
        // Position 2 is the third record added, the one with status 3. The test treats it as the
        // failed one and checks that clicking it shows its reason row.
        list.performItemClick(failed, 2, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.reasion).getVisibility());
        assertEquals("失败原因：银行退回", ((TextView) failed.findViewById(R.id.reasion)).getText().toString());

        click(records, R.id.balanceWithDraw);
        // Switching to the balance tab reloads the list, and the test waits for a count of 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, records.findViewById(R.id.balanceWithDrawLine).getVisibility());
    }
}
