/*
 * Main-thread handler of SlideShowView. Any message moves the pager to currentIndex, which
 * AutoSlideTask advances on its background thread before sending.
 */
package com.taldatec.widget;

import android.os.Handler;
import android.os.Message;

class SlideHandler extends Handler {

		final SlideShowView slideShowView;

		SlideHandler(SlideShowView slideShowView) {
			this.slideShowView = slideShowView;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			slideShowView.viewPager.setCurrentItem(slideShowView.currentIndex);
		}
	}
