/*
 * Click listener that finishes the given WebActivity, whatever view it is attached to.
 */
package com.taldatec.base;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final WebActivity activity;

	FinishOnClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
