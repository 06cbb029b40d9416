/*
 * Gives the register row a pressed look on finger down, and restores the normal look on finger up.
 * On finger up it then opens registration through LoginActivity.gotoRegister. Returning true
 * consumes every event, including moves, which change nothing.
 */
package com.taldatec.mcard.login;

import android.view.MotionEvent;
import android.view.View;

import com.taldatec.mcard.R;

class LoginRegistTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginRegistTouchListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			activity.registText.setTextColor(activity.context.getResources().getColor(R.color.font_color_black));
			activity.registText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.skip_h, 0);
			activity.findViewById(R.id.regist_view).setBackgroundResource(R.drawable.login_h);
		} else if (MotionEvent.ACTION_UP == event.getAction()) {

			activity.registText.setTextColor(activity.context.getResources().getColor(R.color.font_color_grey));
			activity.registText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.skip_grey, 0);
			activity.findViewById(R.id.regist_view).setBackgroundResource(R.drawable.login);

			// The finger position is not checked, so release anywhere after touching the row
			// starts registration.
			activity.gotoRegister();
		}
		return true;
	}

}
