/*
 * Handles both ends of a self-update. When a download completes whose id matches the one saved in
 * preferences, it queries the download's local file path. It then checks that the archive has this
 * app's package name and signatures, opens the system installer and saves the path. When a package
 * is added or replaced, it deletes the file at the saved path, which ties the two branches
 * together through that preference.
 */
package com.taldatec.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.taldatec.base.BaseApplication;

import java.io.File;
import java.util.Arrays;

import util.PrefsHelper;

/**
 * 下载完成广播接收器
 *
 */
public class CompleteReceiver extends BroadcastReceiver {
	/**
	 * 下载管理器
	 */
	private DownloadManager downloadManager;

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
					// 获取下载任务ID
					final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					// Only the saved update id is handled, and other finished downloads are
					// ignored. A missing extra gives id 0.
					Long preId = (Long) PrefsHelper.get(BaseApplication.getInstance().getPreferences(), 
						"pref_update_version_id");
					// 检测下载完成的任务是否更新应用的任务
					if (preId != null && downloadId == preId.longValue()) {
						// 根据下载ID查询下载任务
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(downloadId);
						downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
						Cursor cursor = downloadManager.query(query);
						String locPath = null;
						int colCount = cursor.getColumnCount();
						// 遍历查询结果
						while (cursor.moveToNext()) {
							for (int j = 0; j < colCount; j++) {
								String colName = cursor.getColumnName(j);
								String value = cursor.getString(j);
								if (!TextUtils.isEmpty(colName)) {
									if (colName.equals(DownloadManager.COLUMN_LOCAL_FILENAME)) {
										locPath = value;
									}
								}
							}
						}
						cursor.close();
						
						// 执行安装操作
						if (locPath != null) {
							final File file = new File(locPath);
							// Only a file that exists and passes the package-name and signature
							// check is offered for install.
							if (file != null && file.exists() && hasSameSignature(context, locPath)) {
								//通过Intent安装APK文件  
								Intent intentInstall = new Intent(Intent.ACTION_VIEW);
								intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intentInstall.setDataAndType(Uri.fromFile(file),
								 "application/vnd.android.package-archive");
								// The installer starts only if some activity can handle the APK
								// view intent. The path is saved only in that case, so later
								// cleanup targets a file that was actually handed to the
								// installer.
								if (intentInstall.resolveActivity(context.getPackageManager()) != null) {
									// 执行原生安装
									context.startActivity(intentInstall);
									// 保存本地安装路径
									PrefsHelper.put(BaseApplication.getInstance().getPreferences(), 
										"pref_update_version_local_path", locPath);
								}
							}
						}
					}// end of pref check condition
				}  else if ("android.intent.action.PACKAGE_ADDED".equals(action)
							|| "android.intent.action.PACKAGE_REPLACED".equals(action)) {	
					// 删除本地安装文件
					// 获取本地安装路径
					String path = (String) PrefsHelper.get(BaseApplication.getInstance().getPreferences(), 
							"pref_update_version_local_path");
						// The saved file is deleted on any package added or replaced broadcast,
						// whatever the package; the saved path itself is left in preferences.
						if (path != null) {
							File file = new File(path);
							if (file != null && file.exists()) {
								file.delete();
							}
					}	
				}

			}
		}
	}

	/**
	 * 检查安装包与当前应用的包名和签名是否一致
	 */
	private static boolean hasSameSignature(Context context, String archivePath) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			// Archives that cannot be read, have another package name or carry no signatures are
			// rejected before any comparison.
			if (archive == null || !context.getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order, so one matching signature
			// on each side gives true.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the installed package cannot be found, the result is a mismatch.
			return false;
		}
	}

}
