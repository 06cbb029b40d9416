/*
 * Main-thread side of the download. Message 1 copies updater.progress into the progress bar and
 * the percent label. Message 2, sent at end of stream, broadcasts action_exit and then starts the
 * APK install. Other message codes fall through to the base Handler.
 */
package com.taldatec.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final AppUpdater updater;

	UpdateHandler(AppUpdater updater) {
		super();
		this.updater = updater;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Relies on progressBar and percentText, which showDownloadDialog assigns before the
			// thread starts; for example, progress 50 shows as 50%.
			updater.progressBar.setProgress(updater.progress);
			updater.percentText.setText(new StringBuilder(16)
					.append(updater.progress).append("%").toString());
			break;
		case 2:
			Intent exit = new Intent();
			exit.setAction("action_exit");
			BaseApplication.sendLocalBroadcast(exit);
			// The action_exit broadcast goes out first, then installApk hands the file to the
			// installer.
			updater.installApk();
		}
		super.handleMessage(message);
	}
}
