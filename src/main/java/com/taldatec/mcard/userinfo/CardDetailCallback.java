package com.taldatec.mcard.userinfo;

import net.ResultCallback;

/**
 * The withdrawal rules have loaded: their link becomes the rules page.
 */
class CardDetailCallback implements ResultCallback {
    final WithdrawalsDetailedActivity activity;

    CardDetailCallback(WithdrawalsDetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.ruleUrl = activity.request.getRules();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
