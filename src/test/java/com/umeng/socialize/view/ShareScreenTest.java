/*
 * Tests the share screen's helpers under Robolectric with native graphics. The OAuth test drives
 * OauthDialog through OauthWebViewClient page-finish calls and checks that the dialog closes and
 * keeps its values once the callback page is reached. The other tests open ShareActivity with
 * intent extras through AppDriver and check the send button and image removal.
 */
package com.umeng.socialize.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.taldatec.mcard.AppDriver;
import com.umeng.socialize.bean.SharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules of the share screen's helpers: OAuth redirect, share result, image and location. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {

    /**
     * Opens ShareActivity with the given extras. An empty Intent means nothing to share.
     */
    private static ShareActivity screen(Intent intent) {
        return AppDriver.open(ShareActivity.class, intent);
    }

    @Test
    public void oauthRedirectEndsTheDialogOnce() throws Exception {
        OauthDialog dialog = new OauthDialog(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:1/oauth", "http://127.0.0.1:1/callback");
        dialog.show();
        OauthWebViewClient client = new OauthWebViewClient(dialog);
        // A page that is not the callback leaves the dialog open.
        client.onPageFinished(dialog.webView, "http://127.0.0.1:1/other");
        assertTrue(dialog.isShowing());
        client.onPageFinished(dialog.webView, "http://127.0.0.1:1/callback?uid=7#access_token=abc");
        assertFalse(dialog.isShowing());
        // Reaching the callback closes the dialog, sets authState to 1 and reads access_token from
        // the part after '#'.
        assertEquals(1, dialog.authState);
        assertEquals("abc", dialog.authValues.getString("access_token"));
        Object first = dialog.authValues;
        client.onPageFinished(dialog.webView, "http://127.0.0.1:1/callback?access_token=xyz");
        // A later callback page with a different token does not replace the stored values, so the
        // result is taken only once.
        assertSame(first, dialog.authValues);
    }

    @Test
    public void shareWithNothingToShareIsNoSuccess() throws Exception {
        ShareActivity screen = screen(new Intent());
        screen.sendButton.performClick();
        AppDriver.settle();
        assertFalse(screen.isFinishing());
        // With nothing to share, sending does not finish the screen and the send button stays
        // clickable.
        assertTrue(screen.sendButton.isClickable());
    }

    @Test
    public void removingTheImageClearsItAndQqGetsItsTextBack() throws Exception {
        // The image path is one no file exists at, and the platform is passed by its enum name.
        ShareActivity screen = screen(new Intent().putExtra("share_image", "/nonexistent.png")
                .putExtra("share_content", "邀请").putExtra("share_platform", SharePlatform.QQ.name()));
        // The text is emptied first so the test can see whether it comes back.
        screen.contentEdit.setText("");
        screen.imageDeleteView.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the removal in the dialog that the delete view opens.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertNull(screen.attachedMedia);
        assertEquals(View.GONE, screen.previewImage.getVisibility());
        // With the platform set to QQ, removing the image clears the media, hides the preview and
        // puts the share_content text back in the edit field.
        assertEquals("邀请", screen.contentEdit.getText().toString());
    }
}
