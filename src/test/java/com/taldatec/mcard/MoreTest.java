/*
 * Exercises the More screen after a real login against the stub. Help pages open in the web screen
 * with their title and a URL built on the stub's base URL, the service dialog dials the app's
 * phone number, and the QR image loads and is saved on long press. setUp logs in and follows the
 * home screen's More button, so each test starts on MoreHomeActivity with the stub running. Native
 * graphics mode gives bitmaps real pixels, which the QR test checks as a loaded drawable and a
 * non-empty saved file.
 */
package com.taldatec.mcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.base.BaseApplication;
import com.taldatec.base.WebActivity;
import com.taldatec.mcard.more.MoreHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.StubServer;

import static com.taldatec.mcard.AppDriver.click;
import static com.taldatec.mcard.AppDriver.string;
import static com.taldatec.mcard.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest {
    private StubServer server;
    private MoreHomeActivity more;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        server.addUser("13600000002", "abc123");
        // External storage is reported as mounted before login, so the app sees it as mounted from
        // its start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = AppDriver.logIn("13600000002", "abc123");
        click(home, R.id.more);
        more = AppDriver.follow(home, MoreHomeActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void helpPagesOpenWithTheirTitles() throws Exception {
        click(more, R.id.btn2);
        WebActivity web = AppDriver.follow(more, WebActivity.class);
        assertEquals(string(R.string.more_home_btn2),
                ((TextView) web.findViewById(R.id.bar_title)).getText().toString());
        // The stub's base URL is only known at runtime, so the expected help link is built from it
        // rather than written as a fixed string.
        assertEquals(server.baseUrl() + "/m/help.html", web.getIntent().getStringExtra("extra_web_url"));
        click(web, R.id.back_btn);
        assertTrue(web.isFinishing());
        // Back only finishes the web screen, and the More screen underneath is expected to still
        // show the 1.0.0 version text.
        assertTrue(((TextView) more.findViewById(R.id.Version)).getText().toString().contains("1.0.0"));
    }

    @Test
    public void serviceDialogDialsItsPhone() throws Exception {
        click(more, R.id.btn4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.app_tel), ((TextView) dialog.findViewById(R.id.phone)).getText().toString());
        // Confirming is expected to start a dial intent with a tel: URI for the same number and to
        // close the dialog.
        dialog.findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + string(R.string.app_tel), dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void qrImageLoadsAndIsSavedOnLongPress() throws Exception {
        ImageView qr = (ImageView) more.findViewById(R.id.two_dimension_code);
        // The QR bitmap arrives asynchronously, so the long press waits until the image view holds
        // a drawable.
        waitFor(() -> qr.getDrawable() != null);
        qr.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the queued save work so that the toast and the cached file exist before the
        // assertions.
        AppDriver.idle();
        assertEquals("已保存到相册", AppDriver.toast());
        assertTrue(new File(BaseApplication.getInstance().getCacheDir(), "wechatQR.jpg").length() > 0);
    }
}
