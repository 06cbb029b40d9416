/*
 * On a successful banner load it hands the banners to the slideshow; a null list or a failure
 * leaves whatever the slideshow already shows.
 */
package com.taldatec.mcard;

import net.ResultCallback;

/**
 * 广告轮播监听
 */
class AdImageLoadListener implements ResultCallback {
    final HomeActivity homeActivity;

    AdImageLoadListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess() {
        if (null != homeActivity.adService.getBanners()) {
            homeActivity.slideShowView.setData(homeActivity.adService.getBanners(), homeActivity.context);
        }
    }

    @Override
    public void onFailure(int errorCode) {

    }
}
