/*
 * On each connectivity broadcast, checks the mobile and wifi networks. It treats the device as
 * connected when either one is connected, stores that flag in the application, and then calls the
 * optional listener. Any other action is ignored.
 */
package com.taldatec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.taldatec.base.BaseApplication;

/**
 * 网络状态变化广播
 */
public class NetWorkReceiver extends BroadcastReceiver {
	
	private NetworkListener listener;
	

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action) 
					&& action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager con = (ConnectivityManager)
						context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Only the mobile and wifi types are looked up, so a link of any other type alone
				// counts as disconnected.
				NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// 设备可能没有某类网络，此时对应信息为null
				if ((mobileInfo == null || !mobileInfo.isConnected())
						&& (wifiInfo == null || !wifiInfo.isConnected())) {
					BaseApplication.getInstance().setNetworkConnected(false);
					// The listener is optional and set through setListener; the application flag
					// is updated either way.
					if (listener != null) {
						listener.onDisconnected();
					}
				} else {
					BaseApplication.getInstance().setNetworkConnected(true);
					if (listener != null) {
						listener.onConnected();
					}
				}
			}
		}
	}

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

}
