/*
 * Checks which screen the app opens at start, depending on whether an account is saved, and that
 * back on the splash and an early logout leave nothing behind. A saved account is written through
 * AccountSession before launch. The splash case instead uses a Robolectric controller, so it can
 * press back and destroy the splash before advancing the looper clock.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.os.Looper;

import com.taldatec.base.BaseApplication;

import com.taldatec.mcard.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.account.AccountInfo;
import app.account.AccountSession;
import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startWithoutSavedUserOpensLogin() throws Exception {
        Activity screen = AppDriver.launch();
        assertTrue(screen instanceof LoginActivity);
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Runs the main-looper tasks due within the next 2600 ms. With the splash already
        // destroyed, none of them may start a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void logoutWorksBeforeTheSavedUserIsRead() {
        AccountInfo user = new AccountInfo();
        user.phone = "13800000001";
        // The user is set in memory only, with nothing saved, and logout must still clear the
        // logged-in state.
        BaseApplication.getInstance().setLoginUser(user);
        BaseApplication.getInstance().logout();
        assertFalse(BaseApplication.getInstance().isLoggedIn());
    }

    @Test
    public void startWithSavedUserOpensHome() throws Exception {
        AccountInfo saved = new AccountInfo();
        // The saved userId comes from the stub's own user, so it matches an account the stub
        // knows.
        saved.userId = server.addUser("13800000001", "abc123").id;
        saved.token = "t0k3n";
        saved.isLimited = true;
        new AccountSession().setAccountInfo(saved);

        Activity screen = AppDriver.launch();
        assertTrue(screen instanceof HomeActivity);
    }
}
