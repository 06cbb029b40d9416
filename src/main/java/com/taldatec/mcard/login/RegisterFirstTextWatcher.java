/*
 * Watches only the code field, marking it selected when non-empty. It enables next only when phone
 * and code both hold text and the agreement box is checked.
 */
package com.taldatec.mcard.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterFirstTextWatcher implements TextWatcher {
	final RegisterFirstActivity activity;

	RegisterFirstTextWatcher(RegisterFirstActivity parent) {
		activity = parent;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(!TextUtils.isEmpty(activity.codeEdit.getText())){
			activity.codeEdit.setSelected(true);
		}else{
			activity.codeEdit.setSelected(false);
		}
		boolean smsEmpty = TextUtils.isEmpty(activity.phoneEdit.getText())
				|| TextUtils.isEmpty(activity.codeEdit.getText());
		// For example, with phone and code filled but the box unchecked this gives false.
		activity.nextBtn.setEnabled(!(smsEmpty || !activity.agreementCheck.isChecked()));
	}

}
