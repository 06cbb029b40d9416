/*
 * onCreate reads the extras, defaulting the platform to SINA when share_platform is absent (an
 * unknown name makes valueOf throw), builds the rows and dialogs, and starts loading the preview
 * only for a non-empty share_image. ListenerManager keeps platform and listener pairs, skipping a
 * listener it already holds for that platform. ShareController.start calls onStart on the current
 * platform's listeners, then posts itself to the activity's handler, so run comes on a later
 * main-loop turn: it reads the edited text, picks 400 only when that text is empty and no image is
 * attached (else 200), sets DONE, dismisses the progress dialog, makes send clickable again and
 * calls onComplete. The options dialog's index maps straight onto SharePlatform's order, so 0 is
 * SINA and 1 is QQ.
 */
package com.umeng.socialize.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import callback.ShareListener;
import constant.ShareStatus;
import location.LocationProvider;

/**
 * Stand-in for the Umeng SDK's share screen, which can't be had here: the text and picture to
 * share, a location to add, and a send that completes the share on the device itself and reports
 * code 200 to the listeners of the platform (400 when there is nothing to share). Extras:
 * share_content, share_image (an address) and share_platform (a SharePlatform name).
 */
public class ShareActivity extends Activity implements DialogInterface.OnClickListener {

    Context context;
    SharePlatform platform;
    EditText contentEdit;
    ImageView previewImage;
    View imageProgress;
    View imageDeleteView;
    UMImage attachedMedia;
    Location location;
    TextView locationView;
    View sendButton;
    ShareController shareController;
    ListenerManager listenerManager;
    ShareListener shareListener;
    boolean widgetEnabled = false;
    View widgetView;
    Dialog optionsDialog;
    Dialog progressDialog;
    private String content;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        String name = getIntent().getStringExtra("share_platform");
        platform = name == null ? SharePlatform.SINA : SharePlatform.valueOf(name);
        content = getIntent().getStringExtra("share_content");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView cancel = text(root, "取消");
        cancel.setOnClickListener(new ShareClickListener(this));
        text(root, "设置").setOnClickListener(new ToggleClickListener(this));
        contentEdit = new EditText(this);
        contentEdit.setText(content);
        root.addView(contentEdit);
        previewImage = new ImageView(this);
        root.addView(previewImage);
        imageProgress = new ProgressBar(this);
        imageProgress.setVisibility(View.INVISIBLE);
        root.addView(imageProgress);
        imageDeleteView = text(root, "删除图片");
        imageDeleteView.setVisibility(View.GONE);
        imageDeleteView.setOnClickListener(new DeleteImageClick(this));
        locationView = text(root, "添加位置");
        locationView.setOnClickListener(new ActionClickListener(this));
        sendButton = text(root, "发送");
        sendButton.setOnClickListener(new ShareSubmitClickListener(this));
        setContentView(root);

        shareListener = new WeakActivityCallback(this);
        listenerManager = new ListenerManager();
        shareController = new ShareController(this);
        optionsDialog = new AlertDialog.Builder(this).setTitle("分享到")
                .setItems(new String[] { "新浪微博", "QQ" }, this)
                .setNegativeButton("取消", new CancelDialogListener(this)).create();
        progressDialog = new ProgressDialog(this);

        String image = getIntent().getStringExtra("share_image");
        if (!TextUtils.isEmpty(image)) {
            attachedMedia = new UMImage(image);
            imageProgress.setVisibility(View.VISIBLE);
            new ImageLoadTask(this, attachedMedia, 150).execute();
        }
    }

    private TextView text(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(20, 20, 20, 20);
        root.addView(view);
        return view;
    }

    /** A platform picked in the options dialog. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        platform = SharePlatform.values()[which];
    }

    /** Title cancel: leaves without sharing. */
    void onShareClick() {
        handler.post(new ExitRunnable(this));
    }

    /** Location row: looks the position up, or offers to clear it once there is one. */
    void onActionClick() {
        if (location == null) {
            new LocationTask(this, new LocationProvider(this)).execute();
        } else {
            new AlertDialog.Builder(this).setMessage("清除位置信息？")
                    .setPositiveButton("清除", new ResetDialogListener(this))
                    .setNegativeButton("取消", new DismissDialogListener(this)).show();
        }
    }

    void showLocating(boolean locating) {
        if (locating) {
            locationView.setText("正在定位…");
        } else if (location != null) {
            locationView.setText(location.getLatitude() + "," + location.getLongitude());
        } else {
            locationView.setText("添加位置");
        }
    }

    void showPreviewImage(int size, Bitmap bitmap) {
        previewImage.setImageBitmap(bitmap);
        previewImage.setMaxHeight(size);
        imageDeleteView.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    /** QQ needs text beside a share: without its picture, the text given at the start returns. */
    void resetQqContent() {
        contentEdit.setText(content);
    }

    void onShareStarted() {
        progressDialog.show();
    }

    boolean isWidgetReady() {
        return false;
    }

    void callWidget(View widget, String method) {
    }

    /** Asks before the picture is removed from the share. */
    static class DeleteImageClick implements View.OnClickListener {
        final ShareActivity activity;

        DeleteImageClick(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(activity).setMessage("删除图片？")
                    .setPositiveButton("删除", new ClearImageDialogListener(activity))
                    .setNegativeButton("取消", new CancelDialogListener(activity)).show();
        }
    }

    /** The listeners of each platform's shares. */
    static class ListenerManager {
        final List<Object[]> entries = new ArrayList<Object[]>();

        void register(Class type, SharePlatform platform, int timeout, ShareListener listener) {
            if (!of(platform).contains(listener)) {
                entries.add(new Object[] { platform, listener });
            }
        }

        List<ShareListener> of(SharePlatform platform) {
            List<ShareListener> listeners = new ArrayList<ShareListener>();
            for (Object[] entry : entries) {
                if (entry[0] == platform) {
                    listeners.add((ShareListener) entry[1]);
                }
            }
            return listeners;
        }
    }

    /** Runs a share: here it completes on the device and tells the platform's listeners. */
    static class ShareController implements Runnable {
        final ShareActivity activity;
        ShareStatus status;

        ShareController(ShareActivity activity) {
            this.activity = activity;
        }

        void setStatus(ShareStatus status) {
            this.status = status;
        }

        ShareController getTask() {
            return this;
        }

        void start() {
            for (ShareListener listener : activity.listenerManager.of(activity.platform)) {
                listener.onStart();
            }
            activity.handler.post(this);
        }

        @Override
        public void run() {
            String text = activity.contentEdit.getText().toString();
            int code = TextUtils.isEmpty(text) && activity.attachedMedia == null ? 400 : 200;
            ShareEntity entity = new ShareEntity(text, new FinishRunnable(activity));
            status = ShareStatus.DONE;
            activity.progressDialog.dismiss();
            activity.sendButton.setClickable(true);
            for (ShareListener listener : activity.listenerManager.of(activity.platform)) {
                listener.onComplete(activity.platform, code, entity);
            }
        }
    }
}
