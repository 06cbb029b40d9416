/*
 * Robolectric tests for the card management screen, binding a credit card and a saving card
 * against a stub server. setUp creates a user with a real name and ID number and logs in. It then
 * walks home, the authentication prompt, the authentication steps and the bank button to reach the
 * card list, which every test starts from. getCode requests an SMS code and waits until the server
 * has recorded it and the request button has been disabled. returnTo checks that an add screen
 * ended with RESULT_OK and hands that result back to the card list.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.mcard.cardmanager.CardManageActivity;
import com.taldatec.mcard.cardmanager.CreditcardAddActivity;
import com.taldatec.mcard.cardmanager.DepositcardAddActivity;
import com.taldatec.mcard.userinfo.AuthenStepActivity;
import com.taldatec.mcard.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card management, adding a credit card and a saving card. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    private StubServer server;
    private StubServer.User user;
    /**
     * This is the card list reached in setUp; the add screens are opened from it and report back
     * to it.
     */
    private CardManageActivity cards;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        user = server.addUser("13400000001", "abc123");
        // The add screens fill in the holder's name from this record, so the credit card test can
        // expect it.
        user.name = "赵六";
        user.idCard = "11010519491231002X";
        user.realNameStatus = 1;
        HomeActivity home = AppDriver.logIn("13400000001", "abc123");
        click(home, R.id.card_manage);
        // As in HomeTest, tapping ok on the home screen's authentication prompt starts
        // AuthenStepActivity, which is followed on the next line.
        click(home, R.id.ok);
        AuthenStepActivity steps = AppDriver.follow(home, AuthenStepActivity.class);
        AppDriver.settle();
        click(steps, R.id.bank_btn);
        cards = AppDriver.follow(steps, CardManageActivity.class);
        AppDriver.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void getCode(Activity screen) throws Exception {
        click(screen, R.id.apply_consume_btn);
        // The disabled button shows that the screen has taken the request. The server's code is
        // needed because the tests type it into the form.
        waitFor(() -> server.lastCode("13400000001") != null && string(R.string.succ_get_ckcode) != null
                && !screen.findViewById(R.id.apply_consume_btn).isEnabled());
        AppDriver.settle();
    }

    /**
     * The add screen and the card list are driven separately, so the result is checked on one and
     * delivered to the other by hand. The list then refreshes on its own.
     */
    private void returnTo(Activity from, Activity to, Class<?> type) throws Exception {
        waitFor(() -> from.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
        // The intent passed to the list names the add screen's class and carries no data, only
        // RESULT_OK.
        shadowOf(to).receiveResult(new Intent(to, type), Activity.RESULT_OK, null);
        AppDriver.settle();
    }

    @Test
    public void creditCardIsBoundAndListed() throws Exception {
        click(cards, R.id.bindCreditCard);
        CreditcardAddActivity add = AppDriver.follow(cards, CreditcardAddActivity.class);
        AppDriver.settle();
        assertEquals("赵六", text(add, R.id.name));
        // typeKeys enters one key at a time, so the field's formatting runs. Sixteen digits come
        // out as four groups of four, and "0827" comes out as "08/27".
        typeKeys(add, R.id.cardNum, "6222021234567890");
        assertEquals("6222 0212 3456 7890", text(add, R.id.cardNum));
        typeKeys(add, R.id.validity, "0827");
        assertEquals("08/27", text(add, R.id.validity));
        getCode(add);
        type(add, R.id.check_code, server.lastCode("13400000001"));
        // At this point the number, the expiry date and the server's code are all filled in, and
        // submitting is allowed.
        assertTrue(add.findViewById(R.id.submitBtn).isEnabled());
        click(add, R.id.submitBtn);
        returnTo(add, cards, CreditcardAddActivity.class);

        assertEquals(1, user.isCreditCard);
        // The server stores the expiry date in the same "MM/YY" form that the field shows.
        assertEquals("08/27", user.creditCards.get(0).get("cardExpire"));
        LinearLayout list = (LinearLayout) cards.findViewById(R.id.banklistlayout);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("工商银行", ((TextView) list.getChildAt(0).findViewById(R.id.bankName)).getText().toString());
        // The list masks everything except the first and last four digits. A 16-digit number keeps
        // 8 digits visible and shows 8 stars.
        assertEquals("6222 ******** 7890", ((TextView) list.getChildAt(0).findViewById(R.id.cardNum)).getText().toString());
        // Tapping the credit card header collapses the list below it.
        click(cards, R.id.creditCardView);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void creditCardChecksMonthAndCode() throws Exception {
        click(cards, R.id.bindCreditCard);
        CreditcardAddActivity add = AppDriver.follow(cards, CreditcardAddActivity.class);
        typeKeys(add, R.id.cardNum, "6222021234567890");
        // The month 13 is refused before any other check runs.
        typeKeys(add, R.id.validity, "1327");
        type(add, R.id.check_code, "123456");
        click(add, R.id.submitBtn);
        assertEquals(string(R.string.card_add_error_valid_date2), toast());
        // The field is emptied first, so the keys typed next start a new value.
        type(add, R.id.validity, "");
        typeKeys(add, R.id.validity, "1227");
        click(add, R.id.submitBtn);
        // Once the month is valid, the next refusal is about the SMS code, because this test never
        // requested one.
        assertEquals(string(R.string.error_consume_get_sms), toast());
        assertFalse(add.isFinishing());
    }

    private DepositcardAddActivity openSavingCard() throws Exception {
        click(cards, R.id.bindDepositCardView);
        DepositcardAddActivity add = AppDriver.follow(cards, DepositcardAddActivity.class);
        AppDriver.settle();
        return add;
    }

    @Test
    public void savingCardIsBoundWithTheBankPicked() throws Exception {
        DepositcardAddActivity add = openSavingCard();
        click(add, R.id.selectBankView);
        assertEquals(View.VISIBLE, add.findViewById(R.id.selectiontimelayout).getVisibility());
        WheelView wheel = (WheelView) add.findViewById(R.id.id_month);
        AppDriver.settle();
        // Dragging up by two fifths of the wheel's height is expected to move it two items, one
        // fifth of its height per item. For example, a 500-pixel wheel is dragged by -200.
        drag(wheel, -2 * wheel.getHeight() / 5);
        assertEquals(2, wheel.getCurrentItem());
        click(add, R.id.ok);
        AppDriver.settle();
        // Item 2 of the bank wheel is the one shown here, and the server later stores its code as
        // "ABC".
        assertEquals("农业银行", text(add, R.id.selectedBankV));
        assertEquals(View.GONE, add.findViewById(R.id.selectiontimelayout).getVisibility());

        type(add, R.id.accountBank, "北京分行");
        type(add, R.id.cardNum, "6228481234567890123");
        getCode(add);
        type(add, R.id.check_code, server.lastCode("13400000001"));
        click(add, R.id.submitBtn);
        returnTo(add, cards, DepositcardAddActivity.class);

        assertEquals(1, user.isSavingsCard);
        assertEquals("ABC", user.savingCards.get(0).get("bankCode"));
        LinearLayout saving = (LinearLayout) cards.findViewById(R.id.bindDepositCardView);
        waitFor(() -> saving.getChildAt(0).findViewById(R.id.cardNum) != null);
        // A 19-digit saving card keeps its first and last four digits and masks the other 11.
        assertEquals("6228 *********** 0123", ((TextView) saving.getChildAt(0).findViewById(R.id.cardNum)).getText().toString());
    }

    @Test
    public void savingCardWithoutBankIsRefused() throws Exception {
        DepositcardAddActivity add = openSavingCard();
        type(add, R.id.accountBank, "北京分行");
        click(add, R.id.submitBtn);
        // A branch name alone is not enough; no bank was picked from the wheel, so the submission
        // is refused.
        assertEquals(string(R.string.card_add_error_select_bank), toast());
    }

    @Test
    public void cardsOpenedFromAuthenticationReportBack() throws Exception {
        click(cards, R.id.back_btn);
        // When the card list was opened from the authentication steps, leaving it reports
        // RESULT_FIRST_USER to the screen that opened it.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(cards).getResultCode());
    }

    /** A slow drag of the finger over the wheel, then the wheel settles. */
    private static void drag(WheelView wheel, int distance) throws Exception {
        // The finger goes down at the wheel's centre and every move is measured from that point.
        int x = wheel.getWidth() / 2;
        int y = wheel.getHeight() / 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Multiplying before dividing keeps the integer steps even. With a distance of -200,
            // step 3 lands at y - 60 and step 10 lands at y - 200.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, step * 1000, MotionEvent.ACTION_MOVE, x,
                    y + distance * step / 10, 0));
        }
        // Each event is one second after the last, so the finger is moving slowly when it lifts.
        // settle then lets the wheel come to rest on an item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 11000, MotionEvent.ACTION_UP, x, y + distance, 0));
        AppDriver.settle();
    }
}
