package com.taldatec.mcard.cardmanager;

import net.ResultCallback;

/**
 * The bank list has arrived; the wheel picker is filled from it when it opens.
 */
class DepositcardAddDataListener implements ResultCallback {
    final DepositcardAddActivity activity;

    DepositcardAddDataListener(DepositcardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.bankList = activity.presenter.getBanks();
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
