package com.taldatec.mcard.userinfo;

import java.util.List;

import app.account.BankCard;
import net.ResultCallback;

/**
 * The bound cards have arrived: the saving card that the money goes to is shown, and what it
 * may still take today becomes the day limit.
 */
class BankInfoCallback implements ResultCallback {
    final WithdrawalsActivity activity;

    BankInfoCallback(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        List cards = activity.withdrawManager.getSavingCards();
        if (cards != null && !cards.isEmpty()) {
            BankCard card = (BankCard) cards.get(0);
            activity.bankNameText.setText(card.getBankName());
            activity.bankNoText.setText(card.getMaskedBankAccNo());
            activity.cardNumber = card.getId();
            activity.dayLimit = card.getDayCardLimit();
            // The account reply may have drawn the limits line already; draw it again with this limit.
            if (activity.accountState == LoadState.END) {
                activity.showAccountInfo(activity.accountInfo);
            }
        }
        activity.cardState = LoadState.END;
        activity.hideLoadingIfDone();
    }

    @Override
    public void onFailure(int errorCode) {
        activity.cardState = LoadState.END;
        activity.hideLoadingIfDone();
    }
}
