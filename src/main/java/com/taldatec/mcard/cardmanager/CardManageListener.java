/*
 * Ends the card query started by CardManageActivity: both outcomes dismiss the loading dialog, and
 * only success redraws the card lists from the presenter's stored data.
 */
package com.taldatec.mcard.cardmanager;

import util.LoadingDialog;
import net.ResultCallback;

class CardManageListener implements ResultCallback {
	final CardManageActivity activity;
	CardManageListener(CardManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess() {
		LoadingDialog.dismiss();
		activity.refreshCards();
	}
	
	@Override
	public void onFailure(int errorCode) {
		LoadingDialog.dismiss();
	}
}
