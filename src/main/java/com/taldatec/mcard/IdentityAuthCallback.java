package com.taldatec.mcard;

import android.view.View;
import android.view.animation.Animation;

/**
 * Exit animation of the notice board: the notice that slid out is hidden once it has left.
 */
class IdentityAuthCallback implements Animation.AnimationListener {
    final HomeActivity homeActivity;

    IdentityAuthCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (null != homeActivity.previousNewsView) {
            homeActivity.previousNewsView.setVisibility(View.GONE);
        }
    }
}
