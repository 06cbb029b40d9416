/*
 * Shows or hides the close_pic_repwd icon of SetPayPwdActivity from the length of the repeated
 * pay-password field after each edit.
 */
package com.taldatec.mcard.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldatec.mcard.R;

/**
 * Shows the clear icon of the repeated pay password while it has text.
 */
class RepayPwdWatcher implements TextWatcher {
    final SetPayPwdActivity activity;

    RepayPwdWatcher(SetPayPwdActivity activity) {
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
        // Zero length sets GONE rather than INVISIBLE, so the icon leaves no gap; one or more
        // characters make it visible.
        activity.findViewById(R.id.close_pic_repwd).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
