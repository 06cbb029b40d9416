/*
 * Ties the close_pic_pwd icon of SetPayPwdActivity to the pay-password field: each finished edit
 * shows it if the text has at least one character, and sets it GONE when the text is empty.
 */
package com.taldatec.mcard.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldatec.mcard.R;

/**
 * Shows the clear icon of the pay password while it has text.
 */
class PayPwdWatcher implements TextWatcher {
    final SetPayPwdActivity activity;

    PayPwdWatcher(SetPayPwdActivity activity) {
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
        // Runs after the change is applied, so s holds the final text.
        activity.findViewById(R.id.close_pic_pwd).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
