/*
 * Enables the apply button only when both the amount field and the bank number view hold text; the
 * other two TextWatcher callbacks do nothing, so the check runs once per edit, after the text has
 * changed.
 */
package com.taldatec.mcard.consume;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ApplyButtonWatcher implements TextWatcher {

    final ConsumeActivity activity;

    ApplyButtonWatcher(ConsumeActivity activity) {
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
        boolean enabled = !TextUtils.isEmpty(activity.amountEdit.getText().toString())
        && !TextUtils.isEmpty(activity.bankNumView.getText());
        activity.applyButton.setEnabled(enabled);
    }

}
