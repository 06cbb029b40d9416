package com.taldatec.mcard.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldatec.mcard.R;

/**
 * Shared by both password fields: each clear icon shows while its field has text, and submit is enabled only when both have.
 */
class NewPwdTextWatcher implements TextWatcher {
    final ForgetPwdSecondActivity activity;

    NewPwdTextWatcher(ForgetPwdSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String newPwd = activity.newPwdEdit.getText().toString();
        String reNewPwd = activity.reNewPwdEdit.getText().toString();
        activity.findViewById(R.id.close_pic_new).setVisibility(newPwd.length() > 0 ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.close_pic_renew).setVisibility(reNewPwd.length() > 0 ? View.VISIBLE : View.GONE);
        activity.submitBtn.setEnabled(newPwd.length() > 0 && reNewPwd.length() > 0);
    }
}
