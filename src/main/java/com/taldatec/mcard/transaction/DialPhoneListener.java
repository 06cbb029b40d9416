/*
 * Closes the service dialog, then opens the dialer with the number shown in the dialog's text
 * view.
 */
package com.taldatec.mcard.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Ok of the service dialog: closes it and dials the phone number it shows.
 */
public class DialPhoneListener implements View.OnClickListener {
    final Activity activity;
    private final Dialog dialog;
    private final TextView phoneView;

    public DialPhoneListener(Activity activity, Dialog dialog, TextView phoneView) {
        this.activity = activity;
        this.dialog = dialog;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // ACTION_DIAL only fills in the number in the dialer without placing the call, so no call
        // permission is needed. The text is appended after "tel:" as it stands.
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneView.getText())));
    }
}
