package com.taldatec.mcard.more;

import android.content.DialogInterface;

class SaveQrClickListener implements DialogInterface.OnClickListener {

    final MoreHomeActivity activity;

    SaveQrClickListener(MoreHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared by both buttons. The negative button does nothing here; the dialog closes itself on
     * any button press.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.saveQrCodeToAlbum();
        }
    }
}
