/*
 * One instance serves both the name and password fields, because after any edit it re-reads both
 * fields instead of the edited Editable. Each non-empty field is marked selected and shows its
 * clear icon.
 */
package com.taldatec.mcard.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class LoginTextWatcher implements TextWatcher {
	final  LoginActivity activity;

	LoginTextWatcher(LoginActivity parent) {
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
		String nameStr = activity.nameEdit.getText().toString();
		if(!TextUtils.isEmpty(nameStr)){
			activity.nameEdit.setSelected(true);
			activity.closePicNameBtn.setVisibility(View.VISIBLE);
		}else{
			activity.nameEdit.setSelected(false);
			activity.closePicNameBtn.setVisibility(View.GONE);
		}

		String pwdStr = activity.pwdEdit.getText().toString();
		if(!TextUtils.isEmpty(pwdStr)){
			activity.pwdEdit.setSelected(true);
			activity.closePicPwdBtn.setVisibility(View.VISIBLE);
		}else{
			activity.pwdEdit.setSelected(false);
			activity.closePicPwdBtn.setVisibility(View.GONE);
		}

		// For example, name "138" with an empty password gives false, so login stays disabled.
		activity.loginBtn.setEnabled(!(TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(pwdStr)));
	}

}
