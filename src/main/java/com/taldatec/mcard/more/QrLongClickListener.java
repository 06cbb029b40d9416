package com.taldatec.mcard.more;

import android.view.View;

class QrLongClickListener implements View.OnLongClickListener {

    final MoreHomeActivity activity;

    QrLongClickListener(MoreHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes the long press, so no ordinary click fires when the finger is
     * lifted.
     */
    @Override
    public boolean onLongClick(View v) {
        activity.showSaveQrDialog();
        return true;
    }
}
