/*
 * Runs an in-app upgrade. checkUpdate reads the VersionInfo and shows a prompt. On confirm,
 * showDownloadDialog opens a full-screen progress dialog and starts a worker thread running
 * DownloadRunnable. That thread streams the package into apkPath, writing progress and posting
 * messages to handler. The handler updates progressBar and percentText, and when the stream ends
 * it broadcasts action_exit and calls installApk. The listener classes and the worker share this
 * object's package-private fields, mainly cancelled, progress, updateUrl, cacheDir and apkPath.
 */
package com.taldatec.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldatec.mcard.R;

import content.VersionInfo;

import java.io.File;

/**
 * 应用升级
 */
public class AppUpdater {

	private Context context;

	/**
	 * Also read by UpdateKeyListener. When getUpdateFlag() is 1, the prompt cannot be cancelled
	 * and Back is turned into an action_exit broadcast.
	 */
	VersionInfo updateInfo;

	private Dialog downloadDialog;
	private Dialog updateDialog;
	private Thread downloadThread;

	private String updateContent = "有最新的软件包，请下载！";
	ProgressBar progressBar;
	TextView percentText;

	String apkPath;
	/**
	 * Percentage written by the download thread and read by UpdateHandler when it handles message
	 * 1.
	 */
	int progress;
	String updateUrl = null;
	/**
	 * Set by DownloadKeyListener on Back, or by the worker when there is no URL. Once it is true,
	 * the download loop stops after the chunk it is writing.
	 */
	boolean cancelled = false;
	String cacheDir;

	/**
	 * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
	 * creates this AppUpdater. Construct it on the main thread so the progress views are touched
	 * there.
	 */
	Handler handler = new UpdateHandler(this);

	private Runnable downloadTask = new DownloadRunnable(this);

	public AppUpdater(Context context, VersionInfo updateInfo) {
		this.context = context;
		this.updateInfo = updateInfo;
		// The external cache is used only when storage is mounted and the directory is available;
		// otherwise the internal cache is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) && context.getExternalCacheDir() != null) {
			cacheDir = context.getExternalCacheDir().getPath();
		} else {
			cacheDir = context.getCacheDir().getPath();
		}
		// Every download overwrites this one fixed file name inside cacheDir.
		apkPath = cacheDir + "/P2P.apk";
	}

	/**
	 * 检查升级
	 */
	public void checkUpdate() {
		// With no info or an empty local URL there is nothing to download, so no dialog appears.
		if (updateInfo == null || TextUtils.isEmpty(updateInfo.getLocalUrl())) {
			return;
		}
		updateUrl = updateInfo.getLocalUrl();

		// Fills the update_content template with the server text, or with version_content when
		// that text is null.
		updateContent = context
				.getString(
						R.string.update_content,
						updateInfo != null && updateInfo.getContent() != null ? updateInfo
								.getContent() : context
								.getString(R.string.version_content));
		showUpdateDialog();
	}

	/**
	 * 显示升级提示框
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.update_title,
				updateInfo.getVersionNo()));
		builder.setMessage(updateContent);
		builder.setPositiveButton(
				updateInfo.getUpdateFlag() == 1 ? context
						.getString(R.string.update_now) : context
						.getString(android.R.string.ok), new UpdateConfirmListener(this));

		// Starts non-cancelable. Only a flag other than 1 relaxes this and adds a Cancel button.
		// Otherwise the prompt can be left only through the confirm button or the Back handling in
		// UpdateKeyListener.
		builder.setCancelable(false);
		if (updateInfo.getUpdateFlag() != 1) {
			builder.setCancelable(true);
			builder.setNegativeButton(R.string.btn_cancel,
					new UpdateCancelListener(this));
		}

		builder.setOnKeyListener(new UpdateKeyListener(this));
		updateDialog = builder.create();
		updateDialog.show();
	}

	/**
	 * 显示下载进度框
	 */
	protected void showDownloadDialog() {
		downloadDialog = new Dialog(context, R.style.CustomDialogStyle);
		downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The progress views must be assigned before startDownload below, because UpdateHandler
		// uses them on the first progress message.
		View view = View.inflate(context, R.layout.mobo_dialog_download, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		percentText = (TextView) view.findViewById(R.id.percent);
		downloadDialog.setContentView(view);
		downloadDialog.setOnKeyListener(new DownloadKeyListener(this));
		// Zero decor padding plus MATCH_PARENT width and height makes the dialog cover the whole
		// screen.
		Window window = downloadDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		// 显示下载进度框
		downloadDialog.show();
		startDownload();
	}

	/**
	 * 开启下载线程
	 */
	private void startDownload() {
		// Each call starts a fresh thread on the one shared downloadTask.
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * 安装APK
	 */
	protected void installApk() {

		File apk = new File(apkPath);
		// Does nothing when no file has been written at apkPath.
		if (apk.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apk.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

}
