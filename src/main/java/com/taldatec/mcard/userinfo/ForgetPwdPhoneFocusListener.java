/*
 * When the phone field loses focus, shows a tip if the field is empty or if ToastUtil.isPhoneValid
 * rejects it. Gaining focus does nothing.
 */
package com.taldatec.mcard.userinfo;

import android.text.TextUtils;
import android.view.View;

import com.taldatec.mcard.R;
import util.ToastUtil;

class ForgetPwdPhoneFocusListener implements View.OnFocusChangeListener {

    final ForgetPwdFirstActivity activity;

    ForgetPwdPhoneFocusListener(ForgetPwdFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String phoneNum = activity.phoneEdit.getText().toString();
            // Emptiness is tested first, so an empty field gets its own message instead of the
            // invalid-number one.
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.showTip(activity.context, R.string.error_phone_empty);
            } else if (!ToastUtil.isPhoneValid(phoneNum)) {
                ToastUtil.showTip(activity.context, R.string.error_phone);
            }
        }
    }
}
