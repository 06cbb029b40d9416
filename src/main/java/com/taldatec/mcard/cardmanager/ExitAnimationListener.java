package com.taldatec.mcard.cardmanager;

import android.view.View;
import android.view.animation.Animation;

/**
 * Exit animation of the picker: the picker is hidden once its panel has slid out.
 */
public class ExitAnimationListener implements Animation.AnimationListener {
    private final View picker;

    public ExitAnimationListener(View picker) {
        this.picker = picker;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        picker.setVisibility(View.GONE);
    }
}
