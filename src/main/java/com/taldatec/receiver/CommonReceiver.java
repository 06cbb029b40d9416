/*
 * Handles app-wide broadcast actions by name. Exit logs the user out and calls the registered
 * ExitListener. Relogin sends the exit broadcast locally and then opens the login screen in a new
 * task. Update version reads a VersionInfo extra and runs an update check with the context given
 * to the constructor.
 */
package com.taldatec.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldatec.base.AppUpdater;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.login.LoginActivity;

import content.VersionInfo;

/**
 * 全局通用消息接收器，包含下面的方法 
 * 1.通知app退出应用
 * 2.通知app重新登录
 * 3.通知app更新版本
 */
public class CommonReceiver extends BroadcastReceiver {
	
	/**
	 * 下载管理器
	 */
	private DownloadManager downloadManager = null;
	/*** 当前下载任务id */
	private long downloadId = -1;
	private ExitListener exitListener;
	private VersionInfo updateInfo;
	private Context context;
	public CommonReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				// 退出应用
				if (action.equals("action_exit")) {
					BaseApplication.getInstance().logout();
					// The listener is optional and set through setExitListener; without it only
					// the logout runs.
					if (exitListener != null) {
						exitListener.onExit();	// 回调外层操作
					}
				}
				
				// 重新登录
				if (action.equals("action_relogin")) {
					// 发送退出应用的广播
					Intent exitIntent = new Intent();
					// Relogin reuses the exit broadcast, so every local receiver for exit,
					// including this one, runs its logout handling.
					exitIntent.setAction("action_exit");
					BaseApplication.sendLocalBroadcast(exitIntent);
					
					// 跳转到登录界面
					Intent targetIntent = new Intent(context, LoginActivity.class);
					// 如果希望Activity在一个新的任务中启动，可以给activity的启动标志加上FLAG_ACTIVITY_NEW_TASK。
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(targetIntent);
				}
				
				// 更新应用版本
				if (action.equals("action_update_version")) {
					updateInfo = (VersionInfo) intent.getSerializableExtra("extra_version");
					// This uses the context given to the constructor, not the one passed to
					// onReceive; updateInfo is null when the extra is missing.
					AppUpdater appUpdater = new AppUpdater(this.context, updateInfo);
					appUpdater.checkUpdate();
				}
			}
		}
	}

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}
	

}
