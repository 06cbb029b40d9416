/*
 * Re-checks whether the credit-card form can be submitted after every edit to the SMS code field;
 * the other two callbacks do nothing.
 */
package com.taldatec.mcard.cardmanager;

import android.text.Editable;
import android.text.TextWatcher;

class CheckCodeWatcher implements TextWatcher {
	final CreditcardAddActivity activity;
	
	CheckCodeWatcher(CreditcardAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSubmitState();
	}
}
