/*
 * Robolectric tests for the commission reward screen and for sharing an invitation, run against a
 * stub server with a user who has passed every verification step. Native graphics mode gives
 * decoded images their real sizes, and the invite code test waits on that size. The reward test
 * shows totals and invited friends taken from server records that are set up before login. The
 * sharing test follows the share intent into the sharing library's own screen.
 */
package com.taldatec.mcard;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.taldatec.mcard.commissionreward.CommissionRewardActivity;
import com.taldatec.mcard.commissionreward.ShareActivity;
import com.taldatec.mcard.userinfo.WithdrawalsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

import static com.taldatec.mcard.AppDriver.click;
import static com.taldatec.mcard.AppDriver.text;
import static com.taldatec.mcard.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Commission reward and inviting friends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommissionTest {
    private StubServer server;
    private StubServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        user = server.addUser("13000000001", "abc123");
        user.realNameStatus = 1;
        user.isCreditCard = 1;
        user.isSavingsCard = 1;
        user.payPassword = "123456";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rewardShowsTotalsAndInvitedFriends() throws Exception {
        StubServer.User friend = server.addUser("13000000002", "abc123");
        friend.name = "吴十";
        // The friend's inviterId links the friend to the user, which puts the friend in the user's
        // invited list.
        friend.inviterId = user.id;
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("status", 3);
        order.put("amt", 12000.0);
        order.put("crTime", "2026-01-01 10:00:00");
        friend.consumeOrders.add(order);
        // Both totals on the screen are expected to show this amount as 12.00 yuan.
        user.commissionMoney = 12;

        HomeActivity home = AppDriver.logIn("13000000001", "abc123");
        click(home, R.id.commission_reward);
        CommissionRewardActivity reward = AppDriver.follow(home, CommissionRewardActivity.class);
        ListView list = (ListView) reward.findViewById(R.id.list);
        // The adapter gets its data before the list lays out rows, so the test waits for each in
        // turn before reading the row views.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("累计佣金 12.00 元", text(reward, R.id.total_amt));
        assertEquals("可提佣金 12.00 元", text(reward, R.id.commission_amt));
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("吴十", text(list.getChildAt(0), R.id.name));
        assertEquals("13000000002", text(list.getChildAt(0), R.id.phone));

        click(reward, R.id.withdraw);
        Intent withdraw = shadowOf(reward).getNextStartedActivity();
        assertEquals(WithdrawalsActivity.class.getName(), withdraw.getComponent().getClassName());
        // Withdrawal from the reward screen passes type 1 in its extra; the default of 0 would
        // mean the extra is missing.
        assertEquals(1, withdraw.getIntExtra("extra_withdrawals_type", 0));
    }

    @Test
    public void invitationIsSharedThroughTheShareScreen() throws Exception {
        AppDriver.logIn("13000000001", "abc123");
        ShareActivity invite = AppDriver.open(ShareActivity.class, new Intent());
        ImageView code = (ImageView) invite.findViewById(R.id.invite_code);
        // The check waits for the loaded invite image to decode, at 120 pixels wide.
        waitFor(() -> code.getDrawable().getIntrinsicWidth() == 120);
        click(invite, R.id.share);
        Intent share = shadowOf(invite).getNextStartedActivity();
        // The shared image is the server's per-user invite image, addressed by the user's id.
        assertEquals(server.baseUrl() + "/m/invite/" + user.id + ".png", share.getStringExtra("share_image"));

        com.umeng.socialize.view.ShareActivity screen =
                AppDriver.open(com.umeng.socialize.view.ShareActivity.class, share);
        AppDriver.settle();
        AppDriver.clickText(screen, "发送");
        waitFor(() -> screen.isFinishing());
    }
}
