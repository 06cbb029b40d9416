/*
 * Watches codeEdit on ForgetPwdFirstActivity. After each edit it marks the field selected while it
 * holds text, then asks the activity to recompute whether submit is enabled.
 */
package com.taldatec.mcard.userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ForgetPwdInputWatcher implements TextWatcher {

    final ForgetPwdFirstActivity activity;

    ForgetPwdInputWatcher(ForgetPwdFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(activity.codeEdit.getText().toString())) {
            activity.codeEdit.setSelected(true);
        } else {
            activity.codeEdit.setSelected(false);
        }
        // This runs on every edit, including clearing the field, so the submit state always
        // follows the current text.
        activity.updateSubmitEnabled();
    }
}
