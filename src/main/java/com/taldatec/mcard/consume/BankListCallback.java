/*
 * Fills the bank list of the owning SelectBankActivity once the card query succeeds, reading the
 * cards from that activity's cardSource; a null card list or a failure leaves the list as it was.
 */
package com.taldatec.mcard.consume;

import net.ResultCallback;

class BankListCallback implements ResultCallback {
    final SelectBankActivity activity;

    BankListCallback(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (null != activity.cardSource.getCards()) {
            activity.bankAdapter.setItems(activity.cardSource.getCards());
            activity.bankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int errorCode) {

    }
}
