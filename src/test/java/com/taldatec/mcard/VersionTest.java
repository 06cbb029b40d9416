/*
 * Checks the update offer shown at launch. The stub is told which version to advertise, and the
 * test waits for the alert dialog, then inspects its buttons or accepts it. Accepting downloads
 * the package from the stub and starts an install intent, while a download that fails because the
 * stub was stopped finishes the login screen. When no offer is set, no dialog is expected.
 */
package com.taldatec.mcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {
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
    public void offeredVersionIsDownloadedAndInstalled() throws Exception {
        // With 0 as the second argument, the dialog is expected to show a negative button; with 1,
        // forcedUpdateOffersNoCancel expects none.
        server.offerVersion("1.1.0", 0, "修复问题");
        AppDriver.launch();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1.0"));
        assertTrue(shadowOf(dialog).getMessage().toString().contains("修复问题"));
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait only peeks, so the install intent stays queued until it shows the APK MIME
        // type; the next line then takes it.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && "application/vnd.android.package-archive".equals(
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getType()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The downloaded file is expected to be 64 * 1024 = 65536 bytes, and the progress dialog
        // to read 100%.
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
        assertEquals("100%", AppDriver.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.percent));
    }

    @Test
    public void failedDownloadEndsTheApp() throws Exception {
        server.offerVersion("1.1.0", 1, "");
        android.app.Activity login = AppDriver.launch();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The stub stops after the offer has arrived but before it is accepted, so the download
        // request fails.
        server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> login.isFinishing());
    }

    @Test
    public void forcedUpdateOffersNoCancel() throws Exception {
        server.offerVersion("2.0.0", 1, "");
        AppDriver.launch();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(!dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        AppDriver.launch();
        // With no offer set, 30 rounds of idling with 10 ms sleeps, about 300 ms, stand in for
        // waiting on a dialog that should never appear.
        for (int i = 0; i < 30; i++) {
            AppDriver.idle();
            Thread.sleep(10);
        }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
