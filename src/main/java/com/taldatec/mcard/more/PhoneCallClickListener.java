package com.taldatec.mcard.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Ok of the service dialog: closes it and dials the phone number it shows.
 */
class PhoneCallClickListener implements View.OnClickListener {
    final MoreHomeActivity activity;
    private final TextView phoneView;

    PhoneCallClickListener(MoreHomeActivity activity, TextView phoneView) {
        this.activity = activity;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneView.getText())));
    }
}
