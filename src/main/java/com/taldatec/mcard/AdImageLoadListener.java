package com.taldatec.mcard;

import callback.ResultCallback;

/**
 * 广告轮播监听
 */
class AdImageLoadListener implements ResultCallback {
    final HomeActivity homeActivity;

    AdImageLoadListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onLoaded() {
        // Slides are replaced only when banners exist. A failed load keeps the current slides.
        if (null != homeActivity.adService.getBanners()) {
            homeActivity.slideShowView.setData(homeActivity.adService.getBanners(), homeActivity.context);
        }
    }

    @Override
    public void onFailed(int errorCode) {

    }
}
