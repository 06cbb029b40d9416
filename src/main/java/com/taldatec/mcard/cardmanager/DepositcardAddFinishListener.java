package com.taldatec.mcard.cardmanager;

import android.app.Activity;

import net.ResultCallback;

/**
 * The saving card is bound: the screen closes with RESULT_OK, so the card list refetches.
 */
class DepositcardAddFinishListener implements ResultCallback {
    final DepositcardAddActivity activity;

    DepositcardAddFinishListener(DepositcardAddActivity activity) {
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
