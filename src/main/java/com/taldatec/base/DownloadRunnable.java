/*
 * Worker that downloads updater.updateUrl into updater.apkPath in 1024-byte chunks. For each chunk
 * it stores the percentage in updater.progress and sends message 1 to updater.handler, then sends
 * message 2 at end of stream.
 */
package com.taldatec.base;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable {

	final AppUpdater updater;

	DownloadRunnable(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		try {
			// With no URL, it marks the update cancelled and broadcasts action_exit instead of
			// connecting.
			if (TextUtils.isEmpty(this.updater.updateUrl)) {
				updater.cancelled = true;
				Intent exit = new Intent();
				exit.setAction("action_exit");
				BaseApplication.sendLocalBroadcast(exit);
				return;
			}

			URL url = new URL(this.updater.updateUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int item = 0;
			int total = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File dir = new File(this.updater.cacheDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			String apkPath = this.updater.apkPath;
			File apk = new File(apkPath);
			FileOutputStream os = new FileOutputStream(apk);
			int bufSize = 1024;
			byte[] buf = new byte[bufSize];
			do {
				int len = is.read(buf);
				// At end of stream, read returns -1 and message 2 starts the install. A loop ended
				// by cancelled exits without sending it.
				if (len <= 0) {
					this.updater.handler.sendEmptyMessage(2);
					break;
				}
				item += len;
				// Whole-number percent of bytes read so far. With total 2048 and 1024 bytes read,
				// 1024 / 2048 * 100 = 50.
				this.updater.progress = (int) ((float) item / total * 100.0F);
				this.updater.handler.sendEmptyMessage(1);

				os.write(buf, 0, len);
			} while (!this.updater.cancelled);
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download ends the app as leaving the download dialog does.
			BaseApplication.sendLocalBroadcast(new Intent("action_exit"));
		}
	}
}
