package com.taldatec.mcard.userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the AuthenIdenActivity input fields. The clear button is shown while the ID field has
 * text, and submit is enabled only while both the name and the ID have text.
 */
class AuthenIdenInputWatcher implements TextWatcher {

    final AuthenIdenActivity activity;

    AuthenIdenInputWatcher(AuthenIdenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the fields directly rather than s, so the same watcher can be attached to several
        // fields.
        if (!TextUtils.isEmpty(activity.identityEdit.getText().toString())) {
            activity.closeIdImage.setVisibility(View.VISIBLE);
        } else {
            activity.closeIdImage.setVisibility(View.GONE);
        }

        boolean enable = false;
        if (!TextUtils.isEmpty(activity.nameEdit.getText().toString())
                && !TextUtils.isEmpty(activity.identityEdit.getText().toString())) {
            enable = true;
        }
        activity.submitBtn.setEnabled(enable);
    }
}
