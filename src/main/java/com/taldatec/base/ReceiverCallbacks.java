/*
 * Connectivity callback for BaseActivity that maps a regained connection to onReloginAction and a
 * lost one to onExitAction.
 */
package com.taldatec.base;

import com.taldatec.receiver.NetworkListener;

class ReceiverCallbacks implements NetworkListener {

	final BaseActivity activity;

	ReceiverCallbacks(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
		this.activity.onReloginAction();
	}

	@Override
	public void onDisconnected() {
		this.activity.onExitAction();
	}
}
