/*
 * Reacts to phone edits. A valid 11-digit number enables the code button and is remembered as
 * lastPhone, and any other input disables the button. It also shows the clear icon for non-empty
 * input and recomputes the next button with the shared rule of phone text, code text, and
 * agreement checked.
 */
package com.taldatec.mcard.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.taldatec.mcard.R;

import util.ToastUtil;

class RegisterPhoneTextWatcher implements TextWatcher {
	final RegisterFirstActivity activity;

	RegisterPhoneTextWatcher(RegisterFirstActivity parent) {
		activity = parent;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable edittext) {
		String phone = edittext.toString();

		if (!TextUtils.isEmpty(phone) && phone.length() == 11 && ToastUtil.isValidPhone(phone)) {
			// Resets only when a code was already requested ("resend" tag) and the new valid
			// number differs from lastPhone. In that case the timer stops, the tag returns to
			// "send", and the send id and codes are cleared.
			if (!TextUtils.isEmpty(activity.lastPhone)
					&& !phone.equals(activity.lastPhone)
					&& "resend".equals((String)activity.getCodeBtn.getTag()) ) {
				//检查手机号是否与上次发送验证码的手机号一致，如果不一致，则需要重新获取验证码

				// stop count down timer
				activity.codeTimer.cancel();
				//update frontend
				activity.getCodeBtn.setTag("send");
				activity.getCodeBtn.setEnabled(false);
				activity.getCodeBtn.setText(R.string.get_ck_code);
				//clear old code and send id
				activity.userInfo.setValidCode(null);
				activity.userInfo.setSendId(null);
				//clear input code
				activity.codeEdit.setText("");
			}

			// Runs after any reset above, so the button always ends enabled for a valid number.
			activity.enableGetCodeButton();
			activity.lastPhone = phone;
		}else if(activity.getCodeBtn.isEnabled()){
			activity.getCodeBtn.setEnabled(false);
		}

        if(TextUtils.isEmpty(phone)){
            activity.findViewById(R.id.close_pic).setVisibility(View.GONE);
            activity.phoneEdit.setSelected(false);
        }else if(activity.findViewById(R.id.close_pic).getVisibility() == View.GONE){
            activity.findViewById(R.id.close_pic).setVisibility(View.VISIBLE);
            activity.phoneEdit.setSelected(true);
        }

        boolean smsEmpty = (TextUtils.isEmpty(activity.phoneEdit.getText()) || TextUtils.isEmpty(activity.codeEdit.getText()));
        activity.nextBtn.setEnabled(!(smsEmpty || !activity.agreementCheck.isChecked()));
	}

}
