/*
 * Drives the login screen end to end against a fresh stub server per test. setUp registers one
 * phone and password on the stub before launching the app, and each test types into the form,
 * clicks, then checks which screen comes next and whether BaseApplication holds a logged-in user.
 * A successful login is awaited through the login screen finishing. A refused one gives no event
 * to wait on, so it idles for a fixed time instead.
 */
package com.taldatec.mcard;

import android.app.Activity;

import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        server.addUser("13800000002", "abc123");
        login = AppDriver.launch();
        // No account is saved, so the launcher is expected to land on the login screen, where
        // every test here begins.
        assertTrue(login instanceof LoginActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredUserOpensHome() throws Exception {
        AppDriver.type(login, R.id.name, "13800000002");
        AppDriver.type(login, R.id.pwd, "abc123");
        AppDriver.click(login, R.id.login_btn);
        AppDriver.waitFor(() -> login.isFinishing());
        AppDriver.follow(login, HomeActivity.class);
        assertTrue(BaseApplication.getInstance().isLoggedIn());
        assertEquals("13800000002", BaseApplication.getInstance().getLoginUser().getPhone());
    }

    @Test
    public void emptyPasswordKeepsLoginOffAndWarns() throws Exception {
        AppDriver.type(login, R.id.name, "13800000002");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        // The button is already disabled, yet the test still clicks and expects the empty-password
        // toast while the screen stays open.
        AppDriver.click(login, R.id.login_btn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_pwd_empty),
                ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordStays() throws Exception {
        AppDriver.type(login, R.id.name, "13800000002");
        AppDriver.type(login, R.id.pwd, "wrong1");
        AppDriver.click(login, R.id.login_btn);
        // Fifty rounds of idling with 10 ms sleeps (at least 500 ms) give the refused request time
        // to come back before checking that nothing changed.
        for (int i = 0; i < 50; i++) {
            AppDriver.idle();
            Thread.sleep(10);
        }
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(BaseApplication.getInstance().isLoggedIn());
    }
}
