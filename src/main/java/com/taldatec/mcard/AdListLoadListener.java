/*
 * Handles the notice-board reply. With boards, it stores them and starts the ticker at once. With
 * none, it shows a placeholder in the first view and ends the rotation loop.
 */
package com.taldatec.mcard;

import android.view.View;

import net.ResultCallback;

class AdListLoadListener implements ResultCallback {

    final HomeActivity homeActivity;

    AdListLoadListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess() {
        homeActivity.adList = homeActivity.homeDataService.getBoards();
        if (homeActivity.adList == null || homeActivity.adList.size() == 0) {
            homeActivity.firstNewsView.setVisibility(View.VISIBLE);
            homeActivity.firstNewsView.setText("暂无公告");
            homeActivity.stopped = true;
        } else {

            // pendingRotate makes the rotation thread post the first switch on its next poll
            // instead of after 5000 ms.
            homeActivity.pendingRotate = true;
            homeActivity.startRotation();

        }
    }

    @Override
    public void onFailure(int errorCode) {
        // A failed reload keeps any boards from an earlier success, so the placeholder only
        // appears when none were ever loaded.
        if (homeActivity.adList == null || homeActivity.adList.size() == 0) {
            homeActivity.firstNewsView.setText("暂无公告");
        }
    }
}
