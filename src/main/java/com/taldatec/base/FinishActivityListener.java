/*
 * Exit callback that finishes the given BaseActivity; BaseActivity attaches it to its
 * CommonReceiver in onCreate.
 */
package com.taldatec.base;

import com.taldatec.receiver.ExitListener;

class FinishActivityListener implements ExitListener {

	final BaseActivity activity;

	FinishActivityListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExit() {
		this.activity.finish();
	}
}
