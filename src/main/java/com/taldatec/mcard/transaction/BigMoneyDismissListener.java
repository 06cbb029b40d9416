/*
 * Click handler that closes the activity's dialog; that dialog must exist before any click
 * arrives.
 */
package com.taldatec.mcard.transaction;

import android.view.View;

class BigMoneyDismissListener implements View.OnClickListener {

	final BigMoneyCreditActivity activity;
	
	BigMoneyDismissListener(BigMoneyCreditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.dialog.dismiss();
	}

}
