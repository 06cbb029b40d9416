/*
 * Result callback passed by BaseActivity.fetchData. Success goes to onRequestSuccess and failure
 * to onRequestFailure, whatever the failure code.
 */
package com.taldatec.base;

import net.ResultCallback;

class RequestCallbacks implements ResultCallback {

	final BaseActivity activity;

	RequestCallbacks(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		this.activity.onRequestSuccess();
	}

	@Override
	public void onFailure(int code) {
		this.activity.onRequestFailure();
	}
}
