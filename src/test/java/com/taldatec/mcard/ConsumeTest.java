/*
 * Robolectric tests for the consume (payment) screen and the transaction query screen, run against
 * a stub server. setUp gives a verified user two credit cards with a daily limit of 3000 each.
 * consume() logs in and waits until the first card's masked number is shown, apply submits an
 * amount, and pay fills in the code, CVV and pay password and waits for the result dialog. The
 * tests then check the dialog, the order status and the balance that the server records.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.mcard.consume.ConsumeActivity;
import com.taldatec.mcard.consume.SelectBankActivity;
import com.taldatec.mcard.transaction.TransQueryActivity;
import com.taldatec.mcard.transaction.WithDrawRecordActivity;
import com.taldatec.mcard.userinfo.MyAccount;
import com.taldatec.mcard.widget.wheel.WheelView;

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
import static com.taldatec.mcard.AppDriver.string;
import static com.taldatec.mcard.AppDriver.text;
import static com.taldatec.mcard.AppDriver.toast;
import static com.taldatec.mcard.AppDriver.type;
import static com.taldatec.mcard.AppDriver.typeKeys;
import static com.taldatec.mcard.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consume and transaction query. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeTest {
    private StubServer server;
    private StubServer.User user;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        user = server.addUser("13300000001", "abc123");
        user.name = "钱七";
        user.realNameStatus = 1;
        user.isCreditCard = 1;
        user.isSavingsCard = 1;
        user.payPassword = "123456";
        // The first card is the one the consume screen shows before the user picks another.
        user.creditCards.add(card("11", "6222021234567890", "工商银行"));
        user.creditCards.add(card("12", "6225881234560001", "招商银行"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<String, Object> card(String id, String number, String bank) {
        Map<String, Object> card = new LinkedHashMap<String, Object>();
        card.put("id", id);
        card.put("cardNo", number);
        card.put("cardName", bank);
        card.put("dayCardLimit", 3000.0);
        return card;
    }

    private ConsumeActivity consume() throws Exception {
        home = AppDriver.logIn("13300000001", "abc123");
        click(home, R.id.go_to_consume);
        ConsumeActivity consume = AppDriver.follow(home, ConsumeActivity.class);
        // An empty bank_num means the card data has not arrived yet; every test in this file reads
        // it or relies on it.
        waitFor(() -> text(consume, R.id.bank_num).length() > 0);
        return consume;
    }

    private void apply(ConsumeActivity consume, String amount) {
        type(consume, R.id.amt, amount);
        click(consume, R.id.apply_consume_btn);
    }

    private Dialog pay(ConsumeActivity consume, String cvv, String payPassword) throws Exception {
        type(consume, R.id.check_code, server.lastCode("13300000001"));
        type(consume, R.id.secur_code, cvv);
        type(consume, R.id.pay_pwd, payPassword);
        click(consume, R.id.submit);
        // The dialog must be showing and have its ok button before the test reads it, so the test
        // does not pick up a dialog from before.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void paymentCreditsTheBalance() throws Exception {
        ConsumeActivity consume = consume();
        assertEquals("今日剩余额度 5000.00 元", text(consume, R.id.limit_amt));
        assertEquals("6222 ******** 7890", text(consume, R.id.bank_num));
        typeKeys(consume, R.id.amt, "100.555");
        // The amount field keeps at most two decimals, so the third typed digit is dropped:
        // "100.555" becomes "100.55".
        assertEquals("100.55", text(consume, R.id.amt));
        click(consume, R.id.apply_consume_btn);
        waitFor(() -> user.consumeOrders.size() == 1 && server.lastCode("13300000001") != null);
        AppDriver.settle();
        // A second apply after the first has succeeded must not create another order, so the count
        // stays at 1.
        click(consume, R.id.apply_consume_btn);
        AppDriver.settle();
        assertEquals(1, user.consumeOrders.size());

        Dialog dialog = pay(consume, "123", "123456");
        assertEquals("支付成功", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(3, user.consumeOrders.get(0).get("status"));
        // The balance is credited 0.6 percent less than the amount paid: 100.55 × 0.994 = 99.9467.
        assertEquals(100.55 * 0.994, user.accountMoney, 0.001);
        dialog.findViewById(R.id.ok).performClick();
        // Confirming a successful payment closes the consume screen and starts HomeActivity.
        assertTrue(consume.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(consume).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherCardIsPicked() throws Exception {
        ConsumeActivity consume = consume();
        click(consume, R.id.bank_view);
        // The picker is opened with the same request intent, and its result is passed back by
        // hand, because Robolectric does not run the start-for-result round trip here.
        Intent request = shadowOf(consume).getNextStartedActivity();
        SelectBankActivity select = AppDriver.open(SelectBankActivity.class, request);
        ListView list = (ListView) select.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        assertTrue(select.isFinishing());
        shadowOf(consume).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("6225 ******** 0001", text(consume, R.id.bank_num));
    }

    @Test
    public void amountRulesAreChecked() throws Exception {
        ConsumeActivity consume = consume();
        apply(consume, "4000");
        // 4000 is more than the card's dayCardLimit of 3000, so it is refused with the card-limit
        // message.
        assertEquals(string(R.string.error_consume_amt_more_than_card_limit), toast());
        apply(consume, "01");
        // A leading zero and a second decimal point both count as malformed amounts. None of the
        // three attempts reaches the server.
        assertEquals(string(R.string.error_consume_amt), toast());
        apply(consume, "1.2.3");
        assertEquals(string(R.string.error_consume_amt), toast());
        assertTrue(user.consumeOrders.isEmpty());
    }

    @Test
    public void wrongPayPasswordShowsTheReasonAndKeepsTheForm() throws Exception {
        ConsumeActivity consume = consume();
        apply(consume, "50");
        // The code must exist on the server before pay() types it in.
        waitFor(() -> server.lastCode("13300000001") != null);
        Dialog dialog = pay(consume, "123", "654321");
        assertEquals("支付密码错误", ((TextView) dialog.findViewById(R.id.reason)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(consume.isFinishing());
        // A failed payment stays on the form for another try, and the server marks the order with
        // status 4.
        assertEquals(4, user.consumeOrders.get(0).get("status"));
    }

    private Map<String, Object> order(String day, int status, double amount) {
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        // Adding the status to the day keeps the ids of two orders on the same day distinct when
        // their statuses differ.
        order.put("orderId", day + status);
        order.put("creditId", "11");
        order.put("cardNo", "6222021234567890");
        order.put("amt", amount);
        order.put("status", status);
        order.put("crTime", day + " 10:00:00");
        // Only a failed order (status 4) carries a reason.
        order.put("failReason", status == 4 ? "支付密码错误" : "");
        return order;
    }

    @Test
    public void ordersOfTheRangeAreListedAndSummed() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        user.consumeOrders.add(order(today, 3, 100));
        user.consumeOrders.add(order(today, 4, 30));
        user.consumeOrders.add(order("2000-01-01", 3, 999));
        home = AppDriver.logIn("13300000001", "abc123");
        click(home, R.id.account_view);
        MyAccount account = AppDriver.follow(home, MyAccount.class);
        click(account, R.id.trans_query);
        TransQueryActivity query = AppDriver.follow(account, TransQueryActivity.class);
        ListView list = (ListView) query.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The totals count only the two orders dated today: 100 succeeded and 30 failed. The 999
        // order from 2000-01-01 is not included.
        assertEquals("消费 100.00 元", text(query, R.id.consumeMoney));
        assertEquals("成功 1 笔", text(query, R.id.successCount));
        assertEquals("失败 1 笔", text(query, R.id.failCount));

        click(query, R.id.bar_edit);
        // The bar's edit button opens the withdrawal records.
        assertEquals(WithDrawRecordActivity.class.getName(),
                shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endBeforeTheStartIsRefused() throws Exception {
        home = AppDriver.logIn("13300000001", "abc123");
        TransQueryActivity query = AppDriver.open(TransQueryActivity.class, new Intent());
        String end = text(query, R.id.endTime);
        click(query, R.id.endTimeView);
        assertEquals(View.VISIBLE, query.findViewById(R.id.selectiontimelayout).getVisibility());
        WheelView years = (WheelView) query.findViewById(R.id.id_year);
        // Item 0 of the year wheel gives an end date before the current start date.
        years.setCurrentItem(0);
        click(query, R.id.ok);
        assertEquals(string(R.string.trans_error_select_date), toast());
        // A refused choice leaves the end date as it was. settle is needed before the picker panel
        // is seen as hidden.
        assertEquals(end, text(query, R.id.endTime));
        AppDriver.settle();
        assertEquals(View.GONE, query.findViewById(R.id.selectiontimelayout).getVisibility());

        // The same wheel is reused for the start date, and its first year is five years before the
        // current year.
        click(query, R.id.startTimeView);
        years.setCurrentItem(0);
        click(query, R.id.ok);
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        assertTrue(text(query, R.id.startTime).contains((year - 5) + "-"));
    }
}
