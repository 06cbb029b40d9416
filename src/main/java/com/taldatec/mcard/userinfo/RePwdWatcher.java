/*
 * Mirrors whether the repeated-password field is empty onto the close_pic_renew icon in
 * ReSetPwdActivity: visible with one or more characters, GONE at zero.
 */
package com.taldatec.mcard.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taldatec.mcard.R;

/**
 * Shows the clear icon of the repeated password while it has text.
 */
class RePwdWatcher implements TextWatcher {
    final ReSetPwdActivity activity;

    RePwdWatcher(ReSetPwdActivity activity) {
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
        // Both the empty and the non-empty case are set on every edit, so the icon also hides
        // again when the field is cleared.
        activity.findViewById(R.id.close_pic_renew).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
