package com.taldatec.mcard;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The README's start: the stub server and the app from its launcher, printing the screen it
 * reaches. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            Activity screen = AppDriver.launch();
            for (int i = 0; i < 50; i++) {
                AppDriver.idle();
                Thread.sleep(10);
            }
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : AppDriver.texts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
