/*
 * Checks the phone number when its field loses focus, showing an empty-number or invalid-number
 * toast. Gaining focus, or leaving with a valid number, shows nothing.
 */
package com.taldatec.mcard.login;

import android.text.TextUtils;
import android.view.View;

import com.taldatec.mcard.R;

import util.ToastUtil;

class RegisterPhoneFocusListener implements View.OnFocusChangeListener {
	final RegisterFirstActivity activity;

	RegisterPhoneFocusListener(RegisterFirstActivity parent) {
		activity = parent;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String phone = activity.phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(activity.context, R.string.error_phone_empty);
			} else if (!ToastUtil.isValidPhone(phone)) {
				ToastUtil.show(activity.context, R.string.error_phone);
			}
		}
	}

}
