/*
 * Cancel-button handler that dismisses whichever dialog ReAmountPromoteActivity's dialog field
 * holds when clicked.
 */
package com.taldatec.mcard.amountpromote;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final ReAmountPromoteActivity activity;

	CancelDialogListener(ReAmountPromoteActivity reAmountPromoteActivity) {
		activity = reAmountPromoteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
