package com.taldatec.mcard;

import android.app.Activity;

import com.taldatec.mcard.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountInfo;
import app.account.AccountSession;
import server.StubServer;

import static org.junit.Assert.assertTrue;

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
    public void startWithSavedUserOpensHome() throws Exception {
        AccountInfo saved = new AccountInfo();
        saved.userId = server.addUser("13800000001", "abc123").id;
        saved.token = "t0k3n";
        saved.isLimited = true;
        new AccountSession().setAccountInfo(saved);

        Activity screen = AppDriver.launch();
        assertTrue(screen instanceof HomeActivity);
    }
}
