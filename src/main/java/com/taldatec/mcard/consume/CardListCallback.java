/*
 * Preselects a card for the consume form: on success it takes the first card from the same loader
 * that ran the query and shows it, while an empty or null list, or a failure, leaves selectedCard
 * unchanged.
 */
package com.taldatec.mcard.consume;

import java.util.List;

import app.account.AccountApiImpl;
import app.account.CreditCard;

import net.ResultCallback;

class CardListCallback implements ResultCallback {
    final ConsumeActivity activity;
    private final AccountApiImpl loader;

    CardListCallback(ConsumeActivity activity, AccountApiImpl loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSuccess() {
        List<CreditCard> list = loader.getCards();
        if (null != list && list.size() > 0) {
            activity.selectedCard = list.get(0);
            activity.showSelectedCard();
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
