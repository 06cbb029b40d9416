/*
 * Inserts the slash into the credit-card expiry field while the user types, and refreshes the
 * submit button after each edit.
 */
package com.taldatec.mcard.cardmanager;

import android.text.Editable;
import android.text.TextWatcher;

class ExpiryDateWatcher implements TextWatcher {
	final CreditcardAddActivity activity;
	
	ExpiryDateWatcher(CreditcardAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(before == 0 && count > 0 // 输入时在月份后插入 "/"
        		&& s.length() >= 2 && s.toString().indexOf("/") == -1) {
        	// Only insertions into text of two or more characters with no slash trigger this;
        	// deletions never do. For example, typing the second digit of "08" gives "08/", and
        	// pasting "0825" gives "08/25".
        	activity.validityInput.getText().insert(2, "/");
        }
        if(count > 0 && before == 0
        		&& s.length() >= 2 && s.toString().indexOf("/") == -1) {
        	activity.validityInput.getText().insert(2, "/");
        }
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
