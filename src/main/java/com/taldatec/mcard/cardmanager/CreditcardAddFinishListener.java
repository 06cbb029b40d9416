package com.taldatec.mcard.cardmanager;

import android.app.Activity;

import net.ResultCallback;

/**
 * The credit or saving card is bound: the screen closes with RESULT_OK, so the card list refetches.
 */
class CreditcardAddFinishListener implements ResultCallback {
    final Activity activity;

    CreditcardAddFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
