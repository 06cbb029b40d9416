/*
 * Listener for the ticker's enter animation, where only the start of the animation does anything.
 */
package com.taldatec.mcard;

import android.view.View;
import android.view.animation.Animation;

/*
     * 广告轮播动画
     * */
class AdAnimationListener implements Animation.AnimationListener {
    final HomeActivity homeActivity;

    AdAnimationListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The incoming view is made visible only when it replaces an earlier one; on the very
        // first switch previousNewsView is still null, so visibility stays as laid out.
        if (null != homeActivity.previousNewsView) {
            homeActivity.currentNewsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }
}
