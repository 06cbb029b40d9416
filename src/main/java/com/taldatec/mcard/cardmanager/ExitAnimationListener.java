package com.taldatec.mcard.cardmanager;

import android.view.View;
import android.view.animation.Animation;

/**
 * Exit animation of the picker: the picker is hidden once its panel has slid out.
 */
class ExitAnimationListener implements Animation.AnimationListener {
    final DepositcardAddActivity activity;

    ExitAnimationListener(DepositcardAddActivity activity) {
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
