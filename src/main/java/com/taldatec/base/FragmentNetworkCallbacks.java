/*
 * Network callback for BaseFragmentActivity. A regained connection calls its onReloginAction;
 * unlike ReceiverCallbacks, a lost connection does nothing.
 */
package com.taldatec.base;

import com.taldatec.receiver.NetworkListener;

class FragmentNetworkCallbacks implements NetworkListener {

	final BaseFragmentActivity activity;

	FragmentNetworkCallbacks(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
		this.activity.onReloginAction();
	}

	@Override
	public void onDisconnected() {
	}
}
