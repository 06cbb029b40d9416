/*
 * Keeps RegisterFirstActivity's next button in step with the agreement checkbox. Unchecking
 * disables it. Checking enables it only when both the phone and code fields hold text, the same
 * rule the text watchers apply.
 */
package com.taldatec.mcard.login;

import android.text.TextUtils;
import android.widget.CompoundButton;

class RegisterAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final  RegisterFirstActivity activity;

	RegisterAgreementCheckListener(RegisterFirstActivity parent) {
		activity = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			activity.nextBtn.setEnabled(isChecked);
		} else {
			activity.nextBtn.setEnabled(!(TextUtils.isEmpty(activity.phoneEdit.getText())
					|| TextUtils.isEmpty(activity.codeEdit.getText())));
		}

	}

}
