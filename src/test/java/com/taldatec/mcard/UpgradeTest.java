/*
 * Drives three flows reached from the home screen after logging in as one stub user: the big-money
 * credit progress page, the upload of three photos to raise the limit, and the media picker that
 * supplies those photos. setUp fills in the stub user before any login, and tests then add orders
 * with paid() or add users that name this user as inviter before logging in. Helpers play the
 * device: pick() runs the picker the screen asked for, photograph() writes a JPEG where the
 * capture intent points, and DevicePictures serves two fixed picture rows. Native graphics mode
 * makes these JPEGs and thumbnails real bitmaps.
 */
package com.taldatec.mcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.taldatec.mcard.amountpromote.AmountPromoteActivity;
import com.taldatec.mcard.amountpromote.ShowPicActivity;
import com.taldatec.mcard.amountpromote.UploadPhotoActivity;
import com.taldatec.mcard.amountpromote.UploadResultActivity;
import com.taldatec.mcard.commissionreward.ShareActivity;
import com.taldatec.mcard.consume.ConsumeActivity;
import com.taldatec.mcard.transaction.BigMoneyCreditActivity;
import com.taldatec.mcard.upload.MediaPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

import static com.taldatec.mcard.AppDriver.click;
import static com.taldatec.mcard.AppDriver.text;
import static com.taldatec.mcard.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Big-money credit, raising the limit with photos, and the media picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeTest {
    private StubServer server;
    private StubServer.User user;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // The profile fields and pay password are set on the stub user here, before any test logs
        // in.
        user = server.addUser("13100000001", "abc123");
        user.name = "周九";
        user.realNameStatus = 1;
        user.isCreditCard = 1;
        user.isSavingsCard = 1;
        user.payPassword = "123456";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in, opens the big-money screen and waits for the 50000 target to show, which marks the
     * progress as loaded. Server state must be in place before this is called.
     */
    private BigMoneyCreditActivity bigMoney() throws Exception {
        home = AppDriver.logIn("13100000001", "abc123");
        click(home, R.id.bigcredit_apply);
        BigMoneyCreditActivity credit = AppDriver.follow(home, BigMoneyCreditActivity.class);
        waitFor(() -> text(credit, R.id.money).contains("50000"));
        return credit;
    }

    /**
     * Adds one order of the given amount to the stub user's consume orders. The progress tests
     * expect these amounts to add up to the consumed total.
     */
    private void paid(double amount) {
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("status", 3);
        order.put("amt", amount);
        order.put("crTime", "2026-01-01 10:00:00");
        user.consumeOrders.add(order);
    }

    @Test
    public void creditProgressShowsWhatIsLeft() throws Exception {
        // Worked numbers: the 50000 target minus 12000 paid leaves 38000, and one invitee against
        // a target of five leaves four. The targets are not met, so the apply button stays hidden.
        paid(12000);
        server.addUser("13100000002", "abc123").inviterId = user.id;
        BigMoneyCreditActivity credit = bigMoney();
        assertEquals("累计消费满 50000.00 元", text(credit, R.id.money));
        assertEquals("12000.00 元", text(credit, R.id.consume_ok));
        assertEquals("38000.00 元", text(credit, R.id.consume_no));
        assertEquals("1 人", text(credit, R.id.people_ok));
        assertEquals("4 人", text(credit, R.id.people_no));
        assertEquals("暂未满足申请条件", text(credit, R.id.apply_toast));
        assertEquals(View.VISIBLE, credit.findViewById(R.id.btn_view).getVisibility());
        assertEquals(View.GONE, credit.findViewById(R.id.apply).getVisibility());
        click(credit, R.id.consume);
        assertEquals(ConsumeActivity.class.getName(),
                shadowOf(credit).getNextStartedActivity().getComponent().getClassName());
        click(credit, R.id.invite);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(credit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void metTargetsSwitchToApply() throws Exception {
        paid(60000);
        // Here 60000 paid passes the 50000 target and six invitees pass five. The leftovers are
        // expected to stop at 0.00 and 0 rather than go negative.
        for (int i = 0; i < 6; i++) {
            server.addUser("1310000010" + i, "abc123").inviterId = user.id;
        }
        BigMoneyCreditActivity credit = bigMoney();
        assertEquals("0.00 元", text(credit, R.id.consume_no));
        assertEquals("0 人", text(credit, R.id.people_no));
        assertEquals("已满足申请条件", text(credit, R.id.apply_toast));
        assertEquals(View.GONE, credit.findViewById(R.id.btn_view).getVisibility());
        click(credit, R.id.apply);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(credit).getNextStartedActivity().getAction());
    }

    @Test
    public void unknownProgressOffersNoApply() throws Exception {
        home = AppDriver.logIn("13100000001", "abc123");
        // Stopping the stub after login makes the progress request fail. The test waits for the
        // latest dialog to close and then expects no apply option.
        server.stop();
        click(home, R.id.bigcredit_apply);
        BigMoneyCreditActivity credit = AppDriver.follow(home, BigMoneyCreditActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("暂未满足申请条件", text(credit, R.id.apply_toast));
        assertEquals(View.GONE, credit.findViewById(R.id.apply).getVisibility());
    }

    /**
     * Logs in, opens the limit screen and waits until its fail_reason view is visible, which marks
     * the status as loaded, then presses next into the upload screen.
     */
    private UploadPhotoActivity uploadScreen() throws Exception {
        home = AppDriver.logIn("13100000001", "abc123");
        click(home, R.id.apply_loan);
        AmountPromoteActivity promote = AppDriver.follow(home, AmountPromoteActivity.class);
        waitFor(() -> promote.findViewById(R.id.fail_reason).getVisibility() == View.VISIBLE);
        click(promote, R.id.next_btn);
        return AppDriver.follow(promote, UploadPhotoActivity.class);
    }

    /**
     * The picker that a panel started: opens it, taps its cell (0 is the camera, which takes a
     * photo of the colour) and hands its answer back to the screen.
     */
    private static MediaPickerActivity pick(Activity screen, int cell, int color) throws Exception {
        // The picker is built from the exact intent the screen started, so its extras, such as the
        // title, match what the panel asked for.
        Intent start = shadowOf(screen).getNextStartedActivity();
        MediaPickerActivity picker = AppDriver.open(MediaPickerActivity.class, start);
        GridView grid = (GridView) picker.findViewById(R.id.picker_grid_view);
        // Settling lets the grid lay out its children; before that, getChildAt returns null.
        AppDriver.settle();
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        if (cell == 0) {
            photograph(picker, color);
        }
        assertTrue(picker.isFinishing());
        // The picker's result is handed back with the original start intent, so the screen can
        // match it to its request.
        shadowOf(screen).receiveResult(start, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return picker;
    }

    /** The camera of the device: writes a photo where it was asked to and answers OK. */
    private static void photograph(Activity screen, int color) throws Exception {
        // The capture intent carries the target file URI in EXTRA_OUTPUT, and the photo is written
        // there before OK is reported.
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(output.getPath()), color);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static void writePhoto(File file, int color) throws Exception {
        // A 64x48 single-colour bitmap saved as JPEG at quality 90 gives a small photo that
        // decodes.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static String state(UploadPhotoActivity screen, int panel) {
        // Looks up the upload_state text inside the given panel, because each panel has its own
        // view with that id.
        return text(screen.findViewById(panel), R.id.upload_state);
    }

    @Test
    public void threePhotosAreUploadedAndSubmitted() throws Exception {
        UploadPhotoActivity upload = uploadScreen();
        int[] panels = { R.id.iden_view, R.id.credit_view, R.id.deposit_view };
        int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
        // Submit must stay disabled until the third panel reports success. Each round takes a
        // camera photo in its own colour.
        for (int i = 0; i < 3; i++) {
            assertFalse(upload.findViewById(R.id.submit).isEnabled());
            int panel = panels[i];
            click(upload, panel);
            pick(upload, 0, colors[i]);
            waitFor(() -> "上传成功".equals(state(upload, panel)));
        }
        assertTrue(upload.findViewById(R.id.submit).isEnabled());

        // Once its photo is uploaded, tapping a panel opens a preview of that photo instead of the
        // picker.
        click(upload, R.id.iden_view);
        Intent preview = shadowOf(upload).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), preview.getComponent().getClassName());
        ShowPicActivity pic = AppDriver.open(ShowPicActivity.class, preview);
        assertTrue(((ImageView) pic.findViewById(R.id.image)).getDrawable() != null);

        click(upload, R.id.submit);
        waitFor(() -> upload.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertEquals(UploadResultActivity.class.getName(),
                shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        // After submitting, the stub user's limitStatus is expected to be 0.
        assertEquals(0, user.limitStatus);
    }

    @Test
    public void failedUploadMarksItsPanelAndBackAsksWhileUploading() throws Exception {
        UploadPhotoActivity upload = uploadScreen();
        click(upload, R.id.iden_view);
        pick(upload, 0, Color.RED);
        // Pressing back while the first upload may still be running asks for confirmation, and
        // dismissing it lets the upload finish.
        upload.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.dismiss();
        waitFor(() -> "上传成功".equals(state(upload, R.id.iden_view)));

        // With the stub stopped, the second upload fails, its panel shows the failure text and
        // submit stays disabled.
        server.stop();
        click(upload, R.id.credit_view);
        pick(upload, 0, Color.GREEN);
        waitFor(() -> "上传失败".equals(state(upload, R.id.credit_view)));
        assertFalse(upload.findViewById(R.id.submit).isEnabled());
        // A fresh stub is started so that tearDown has a running server to stop.
        server = AppDriver.startServer();
    }

    /** The device's picture store, holding two photos taken a day apart. */
    public static class DevicePictures extends ContentProvider {
        /**
         * The test sets these paths before registering the provider, and query reads them on each
         * call.
         */
        static String older;
        static String newer;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows ignore the uri and selection and fill the caller's projection in order, so
            // MatrixCursor throws IllegalArgumentException unless the projection has exactly five
            // columns. The last values, 1000 and 86401000 ms, are 86400000 ms apart, which is one
            // day.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { older, 1, "older", "older.jpg", 1000L });
            cursor.addRow(new Object[] { newer, 2, "newer", "newer.jpg", 86401000L });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void panelPicksADevicePictureNewestFirst() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        DevicePictures.older = new File(dir, "older.jpg").getPath();
        DevicePictures.newer = new File(dir, "newer.jpg").getPath();
        writePhoto(new File(DevicePictures.older), Color.RED);
        writePhoto(new File(DevicePictures.newer), Color.BLUE);
        // Registered under the media authority, so the picker's queries for device pictures reach
        // DevicePictures.
        Robolectric.setupContentProvider(DevicePictures.class, "media");
        UploadPhotoActivity upload = uploadScreen();

        click(upload, R.id.credit_view);
        // Cell 1 is the first picture after the camera cell. The colour goes unused because no
        // photo is taken.
        MediaPickerActivity picker = pick(upload, 1, 0);
        assertEquals("信用卡正面", text(picker, R.id.bar_title));
        GridView grid = (GridView) picker.findViewById(R.id.picker_grid_view);
        // Three cells are expected: the camera cell plus the two provider rows.
        assertEquals(3, grid.getAdapter().getCount());
        waitFor(() -> ((ImageView) grid.findViewWithTag(DevicePictures.newer)).getDrawable() != null);
        // The first picture cell is expected to be the newer file, so the picker must list the
        // later timestamp first.
        assertEquals(DevicePictures.newer, shadowOf(picker).getResultIntent().getStringExtra("temp_file_path"));
        waitFor(() -> "上传成功".equals(state(upload, R.id.credit_view)));
    }
}
