/*
 * Reacts to edits on the form fields: when the changed text has more than two digits after a dot,
 * its shortened form is written into the amount field. It then enables submit only when amount,
 * card number, CVV and pay password are all non-empty; the check code does not count.
 */
package com.taldatec.mcard.consume;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SubmitFormWatcher implements TextWatcher {

    final ConsumeActivity activity;

    SubmitFormWatcher(ConsumeActivity activity) {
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
        String content = s.toString();
        // Keep at most two digits after the decimal point
        if (content.contains(".")) {
            int dotIndex = content.indexOf(".");
            // Example: "12.345" has its dot at index 2, and 2+3 < 6, so "12.34" is written back;
            // that setText fires this watcher again, and the second pass finds nothing to cut.
            if (dotIndex + 3 < content.length()) {
                String replacement = content.substring(0, dotIndex + 3);
                activity.amountEdit.setText(replacement);
                activity.amountEdit.setSelection(replacement.length());
            }
        }
        boolean enabled = !TextUtils.isEmpty(activity.amountEdit.getText().toString())
        && !TextUtils.isEmpty(activity.bankNumView.getText())
        && !TextUtils.isEmpty(activity.secureCodeEdit.getText().toString())
        && !TextUtils.isEmpty(activity.payPwdEdit.getText().toString());
        activity.submitButton.setEnabled(enabled);
    }
}
