/*
 * onCreate registers two receivers, and onDestroy removes both. App broadcasts go through the
 * local channel, and connectivity changes through the system one.
 */
package com.taldatec.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.taldatec.receiver.CommonReceiver;
import com.taldatec.receiver.NetWorkReceiver;

/**
 * Base of the screens built from pages: like BaseActivity, it closes on the exit broadcast and
 * hears the relogin, version and network broadcasts.
 */
public class BaseFragmentActivity extends Activity {

	private CommonReceiver commonReceiver;
	private NetWorkReceiver netWorkReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The three actions share one CommonReceiver, and only the exit case gets a listener here,
		// FragmentFinishListener.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_exit");
		intentFilter.addAction("action_relogin");
		intentFilter.addAction("action_update_version");
		commonReceiver = new CommonReceiver(this);
		commonReceiver.setExitListener(new FragmentFinishListener(this));
		BaseApplication.registerLocalReceiver(commonReceiver, intentFilter);

		netWorkReceiver = new NetWorkReceiver();
		netWorkReceiver.setListener(new FragmentNetworkCallbacks(this));
		// CONNECTIVITY_ACTION is a system broadcast, so this receiver uses registerReceiver rather
		// than the local channel.
		registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 网络连接上后执行的登录动作
	 */
	protected void onReloginAction() {
	}

	@Override
	protected void onDestroy() {
		// Each receiver registered in onCreate is removed here, so neither outlives the activity.
		// unregisterReceiver throws if that receiver was never registered.
		BaseApplication.unregisterLocalReceiver(commonReceiver);
		unregisterReceiver(netWorkReceiver);
		super.onDestroy();
	}
}
