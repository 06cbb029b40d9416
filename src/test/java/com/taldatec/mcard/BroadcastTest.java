/*
 * Robolectric tests that check how the app reacts to app-wide broadcasts: an exit request, a
 * relogin request and a loss of connectivity. setUp starts a stub server for each test and
 * tearDown stops it, so no state carries over between tests. Each test opens screens through
 * AppDriver, sends one broadcast, and then calls AppDriver.idle. After that it checks whether the
 * screens are finishing, which activity was started next, or the application's network flag.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.login.LoginActivity;
import com.taldatec.mcard.more.MoreHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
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
    public void exitFinishesEveryOpenScreen() throws Exception {
        // Two screens are open at once, so the exit broadcast has to reach both of them, not only
        // the screen on top.
        Activity login = AppDriver.launch();
        Activity more = AppDriver.open(MoreHomeActivity.class, new Intent());
        BaseApplication.sendLocalBroadcast(new Intent("action_exit"));
        // The assertions below assume the receivers have run by the time idle returns.
        AppDriver.idle();
        assertTrue(login.isFinishing());
        assertTrue(more.isFinishing());
    }

    @Test
    public void reloginOpensLoginAfterExit() throws Exception {
        Activity more = AppDriver.open(MoreHomeActivity.class, new Intent());
        BaseApplication.sendLocalBroadcast(new Intent("action_relogin"));
        AppDriver.idle();
        assertTrue(more.isFinishing());
        // Robolectric records the activity a screen starts instead of launching it, so the relogin
        // flow is checked from the intent that the finishing screen left behind.
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lostNetworkIsNoted() throws Exception {
        AppDriver.launch();
        // Clearing the active network and both the wifi and mobile entries leaves the connectivity
        // service with no network to report.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The standard connectivity-change broadcast goes to the whole application, the same way
        // the system would send it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle();
        assertTrue(!BaseApplication.getInstance().isNetworkConnected());
    }
}
