/*
 * Builds the "more" screen. Three rows open server pages in WebActivity, and one row opens a
 * dialog for calling the service phone. The screen also shows the app version and a QR image
 * loaded from the server. A long press on the QR image goes through QrLongClickListener to
 * showSaveQrDialog, and that dialog's confirm button reaches saveQrCodeToAlbum through
 * SaveQrClickListener, which copies the cached image file into the media store. The dialog field
 * is shared with DismissClickListener, which closes whatever service dialog was stored there last.
 */
package com.taldatec.mcard.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.bugtags.library.Bugtags;
import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.base.WebActivity;
import com.taldatec.mcard.R;
import com.taldatec.mcard.transaction.DialPhoneListener;

import java.io.File;
import java.io.FileNotFoundException;

import net.ApiClient;
import util.ToastUtil;

public class MoreHomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MoreHomeActivity.class.getSimpleName();
    private ImageView qrCodeView;
    private TextView versionView;
    /**
     * Package-visible so DismissClickListener can dismiss it; it holds only the latest service
     * dialog and stays null until btn4 is first tapped.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bugtags.onCreate(this);
        setContentView(R.layout.activity_more_home);
        this.initViews();

        // Runs after initViews because it writes into versionView and qrCodeView, which are null
        // until the views are bound.
        loadQrCode();
    }

    private void initViews() {
        TextView title = (TextView) this.findViewById(R.id.bar_title);
        title.setText(R.string.more_home_title);

        versionView = (TextView) this.findViewById(R.id.Version);

        // Only the back button and btn1 to btn5 get this activity as click listener; which ones
        // actually act is decided in onClick.
        this.findViewById(R.id.btn1).setClickable(true);
        this.findViewById(R.id.btn1).setOnClickListener(this);
        this.findViewById(R.id.btn2).setClickable(true);
        this.findViewById(R.id.btn2).setOnClickListener(this);
        this.findViewById(R.id.btn3).setClickable(true);
        this.findViewById(R.id.btn3).setOnClickListener(this);
        this.findViewById(R.id.btn4).setClickable(true);
        this.findViewById(R.id.btn4).setOnClickListener(this);
        this.findViewById(R.id.btn5).setClickable(true);
        this.findViewById(R.id.btn5).setOnClickListener(this);

        this.findViewById(R.id.back_btn).setOnClickListener(this);
        qrCodeView = (ImageView) this.findViewById(R.id.two_dimension_code);
        // The long press is the only way to reach the save-to-album prompt.
        qrCodeView.setOnLongClickListener(new QrLongClickListener(this));
    }

    /**
     * Returns silently, with no toast, unless external storage is mounted. The image file is
     * looked up in the image cache's directory, using the last URL segment as its name.
     */
    protected void saveQrCodeToAlbum() {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        String url = ApiClient.url("/m/wechatQR.jpg");
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The same URL that loadQrCode requests is reduced to its last path segment to find the
        // file.
        File file = new File(BaseApplication.getInstance().getCacheDir(),
                fileNameFromUrl(url));
        // If insertImage throws FileNotFoundException, the stack trace is printed and no success
        // toast shows.
        try {
            MediaStore.Images.Media.insertImage(
                    getContentResolver(), file.getAbsolutePath(),
                    fileNameFromUrl(ApiClient.url("/m/wechatQR.jpg")), null);
            Toast.makeText(this, "已保存到相册", 3000).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void showSaveQrDialog() {
        // Both buttons share one SaveQrClickListener, which tells them apart by the button code it
        // receives.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogStyle);
        builder.setMessage("保存二维码到相册");
        SaveQrClickListener clickListener = new SaveQrClickListener(this);
        builder.setNegativeButton("取消", clickListener);
        builder.setPositiveButton("确定", clickListener);
        // This local variable hides the field, so the save prompt is never stored in the dialog
        // field and DismissClickListener cannot reach it.
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Keeps the text after the last slash, so ".../m/wechatQR.jpg" gives "wechatQR.jpg". With no
     * slash, lastIndexOf returns -1, the start becomes 0 and the whole string is returned.
     */
    private static String fileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private void loadQrCode() {
        // The version name is inserted into the more_home_btn5 format string.
        versionView.setText(getString(R.string.more_home_btn5, ToastUtil.getVersionName(this)));
        // With 0 as both the default and the error image, nothing is shown in the view until the
        // image arrives, and nothing is shown if loading fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(qrCodeView, 0, 0);
        BaseApplication.getInstance().getImageLoader().get(ApiClient.url("/m/wechatQR.jpg"), listener);
    }

    @Override
    public void onClick(View v) {
        // btn5 and any other id fall into default and do nothing here.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn1:
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("extra_web_url", ApiClient.url("/m/help_agreement.html"));
                // The title is passed as a string resource id (an int), not as text.
                intent.putExtra("extra_web_title", R.string.more_home_btn1);
                startActivity(intent);
                break;
            case R.id.btn2:
                Intent intent2 = new Intent();
                intent2.setClass(this, WebActivity.class);
                intent2.putExtra("extra_web_url", ApiClient.url("/m/help.html"));
                intent2.putExtra("extra_web_title", R.string.more_home_btn2);
                startActivity(intent2);
                break;
            case R.id.btn3:
                Intent intent3 = new Intent();
                intent3.setClass(this, WebActivity.class);
                intent3.putExtra("extra_web_url", ApiClient.url("/m/aboutus.html"));
                intent3.putExtra("extra_web_title", R.string.more_home_btn3);
                startActivity(intent3);
                break;
            case R.id.btn4:
                showServiceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each call and overwrites the field, so an earlier dialog is no longer
     * referenced by the activity.
     */
    private void showServiceDialog() {
        dialog = new Dialog(this, R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.dialog_paypwd, null);
        TextView phone = (TextView) view.findViewById(R.id.phone);
        phone.setText(getString(R.string.app_tel));
        view.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(this));
        // DialPhoneListener gets this new dialog and the phone view, whose text was just set from
        // app_tel.
        view.findViewById(R.id.ok).setOnClickListener(new DialPhoneListener(this, dialog, phone));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full-width, content-height window; the attributes are set before setContentView and
        // show.
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.setContentView(view);
        // Touches outside do not close it, so the dialog is closed by its buttons or by back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
