package com.taldatec.mcard;

import callback.ResultCallback;

class AccountLoadListener implements ResultCallback {
    final HomeActivity homeActivity;

    AccountLoadListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onLoaded() {
        // Stores the result of getRules in accountName. A failure leaves the previous value.
        homeActivity.accountName = homeActivity.homeDataService.getRules();
    }

    @Override
    public void onFailed(int errorCode) {
    }

}
