/*
 * Robolectric tests for the home screen, logged in against a stub server. They cover banners and
 * notices, entries that need authentication or login, the limit-raise entry that depends on
 * limitStatus, and double-back to exit. verify marks the server's user as fully verified for the
 * tests that need it. banner finds a laid-out pager page by the link of the Banner stored in its
 * tag. Started activities are read from Robolectric's record instead of being launched.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.taldatec.base.BaseApplication;
import com.taldatec.base.WebActivity;
import com.taldatec.mcard.amountpromote.AmountPromoteActivity;
import com.taldatec.mcard.amountpromote.ReAmountPromoteActivity;
import com.taldatec.mcard.consume.ConsumeActivity;
import com.taldatec.mcard.login.LoginActivity;
import com.taldatec.mcard.userinfo.AuthenStepActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import content.Banner;
import server.StubServer;

import static com.taldatec.mcard.AppDriver.click;
import static com.taldatec.mcard.AppDriver.string;
import static com.taldatec.mcard.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;
    private StubServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        user = server.addUser("13600000001", "abc123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * These fields must be set before logIn; the limit-raise test shows that, once logged in, the
     * screen reads the app's own login user.
     */
    private void verify() {
        user.realNameStatus = 1;
        user.isCreditCard = 1;
        user.isSavingsCard = 1;
        user.payPassword = "123456";
    }

    private static ViewPager banners(HomeActivity home) {
        return (ViewPager) home.findViewById(R.id.viewPager);
    }

    /** The banner page showing the banner of the given link, as the pager lays it out. */
    private static View banner(HomeActivity home, String link) {
        ViewPager pager = banners(home);
        // Only the pages the pager currently has as children are searched. Objects.equals lets a
        // null link find a banner that has no link.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Banner banner = (Banner) pager.getChildAt(i).getTag();
            if (java.util.Objects.equals(banner.linkUrl, link)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner " + link);
    }

    @Test
    public void homeShowsBannersAndNoticesAndOpensEntries() throws Exception {
        verify();
        HomeActivity home = AppDriver.logIn("13600000001", "abc123");
        waitFor(() -> banners(home).getAdapter() != null && banners(home).getAdapter().getCount() == 2);
        assertEquals(StubServer.NOTICES[0], ((TextView) home.findViewById(R.id.news1)).getText().toString());

        // A banner with a link opens WebActivity with its URL in the extra.
        banner(home, server.baseUrl() + "/m/activity1.html").performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/m/activity1.html", page.getStringExtra("extra_web_url"));
        banner(home, null).performClick();
        // A banner without a link starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        click(home, R.id.go_to_consume);
        assertEquals(ConsumeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rotationShowsTheNextNotice() throws Exception {
        HomeActivity home = AppDriver.logIn("13600000001", "abc123");
        // The test sets pendingRotate and then waits for the second notice to appear in news2.
        home.pendingRotate = true;
        waitFor(() -> StubServer.NOTICES[1].equals(((TextView) home.findViewById(R.id.news2)).getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.news2).getVisibility());
    }

    @Test
    public void unverifiedUserIsPromptedToAuthenticate() throws Exception {
        HomeActivity home = AppDriver.logIn("13600000001", "abc123");
        click(home, R.id.card_manage);
        // A user who is not verified gets the prompt instead of the card screen.
        assertEquals(View.VISIBLE, home.findViewById(R.id.not_authen_view).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
        click(home, R.id.cancel);
        assertEquals(View.GONE, home.findViewById(R.id.not_authen_view).getVisibility());

        click(home, R.id.card_manage);
        click(home, R.id.ok);
        assertEquals(AuthenStepActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        HomeActivity home = AppDriver.logIn("13600000001", "abc123");
        // Logging out in the app while the home screen stays open sends the account entry to
        // login.
        BaseApplication.getInstance().logout();
        click(home, R.id.account_view);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void limitRaiseFollowsTheLimitStatus() throws Exception {
        verify();
        user.limitStatus = 1;
        HomeActivity home = AppDriver.logIn("13600000001", "abc123");
        click(home, R.id.apply_loan);
        assertEquals(ReAmountPromoteActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The server's record is left as it is; only the app's login user changes, and the next
        // tap follows that change.
        BaseApplication.getInstance().getLoginUser().limitStatus = 0;
        click(home, R.id.apply_loan);
        assertEquals(AmountPromoteActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        HomeActivity home = AppDriver.logIn("13600000001", "abc123");
        home.onBackPressed();
        assertEquals(string(R.string.exitmsg), AppDriver.toast());
        assertFalse(home.isFinishing());
        // The second press comes straight after the first, so it finishes the screen instead of
        // showing the message again.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
