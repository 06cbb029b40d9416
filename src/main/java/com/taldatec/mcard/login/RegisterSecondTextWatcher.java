/*
 * One instance serves both password fields. After each edit it re-reads both, marks each non-empty
 * field selected with its clear icon shown, and enables register only when both hold text. Whether
 * the two match, or meet the length and format rules, is left to checkInput on tap.
 */
package com.taldatec.mcard.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.taldatec.mcard.R;

class RegisterSecondTextWatcher implements TextWatcher {
	final RegisterSecondActivity activity;

	RegisterSecondTextWatcher(RegisterSecondActivity parent) {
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
		if (TextUtils.isEmpty(activity.pwdEdit.getText().toString())) {
			activity.pwdEdit.setSelected(false);
			activity.pwdCloseBtn.setVisibility(View.GONE);
		}else{
			activity.pwdEdit.setSelected(true);
			activity.pwdCloseBtn.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(activity.rePwdEdit.getText().toString())) {
			activity.rePwdEdit.setSelected(false);
			activity.rePwdCloseBtn.setVisibility(View.GONE);
		}else{
			activity.rePwdEdit.setSelected(true);
			activity.rePwdCloseBtn.setVisibility(View.VISIBLE);
		}
		// For example, "abc" with an empty confirmation gives disabled, while "abc" with "xyz"
		// gives enabled even though they differ.
		activity.findViewById(R.id.register_btn).setEnabled(
				!(TextUtils.isEmpty(activity.pwdEdit.getText().toString()) || TextUtils.isEmpty(activity.rePwdEdit.getText().toString())));
	}

}
