/*
 * Trims the typed amount to at most two digits after the decimal point.
 */
package com.taldatec.mcard.userinfo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the amount to two decimals as it is typed.
 */
class AmountWatcher implements TextWatcher {
    final WithdrawalsActivity activity;

    AmountWatcher(WithdrawalsActivity activity) {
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
        String text = s.toString();
        int dot = text.indexOf('.');
        // For "12.345", dot is 2 and 6 - 2 = 4 > 3, so "12.34" is kept. The edit triggers the
        // watcher again, which then stops at a difference of 3.
        if (dot >= 0 && text.length() - dot > 3) {
            s.delete(dot + 3, text.length());
        }
    }
}
