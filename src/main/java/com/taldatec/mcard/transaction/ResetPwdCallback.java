package com.taldatec.mcard.transaction;

import android.view.View;
import android.view.animation.Animation;

/**
 * Exit animation of the picker: the picker is hidden once its panel has slid out.
 */
class ResetPwdCallback implements Animation.AnimationListener {
    final WithDrawRecordActivity activity;

    ResetPwdCallback(WithDrawRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.selectionLayout.setVisibility(View.GONE);
    }
}
