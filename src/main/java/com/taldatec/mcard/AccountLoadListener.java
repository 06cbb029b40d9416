/*
 * Callback for the rules request: on success it copies the loaded rules into
 * HomeActivity.accountName, and a failure leaves the earlier value as it was.
 */
package com.taldatec.mcard;

import net.ResultCallback;

class AccountLoadListener implements ResultCallback {
    final HomeActivity homeActivity;

    AccountLoadListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess() {
        homeActivity.accountName = homeActivity.homeDataService.getRules();
    }

    @Override
    public void onFailure(int errorCode) {
    }

}
