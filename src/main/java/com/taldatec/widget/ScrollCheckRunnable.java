/*
 * Polls the horizontal scroll view after the finger lifts, to tell a fling from rest. If scrollX
 * has not changed since the last check, it reports IDLE and stops polling. Otherwise it reports
 * FLING, stores the position and reposts itself after checkDelay ms on the view's handler.
 */
package com.taldatec.widget;

import android.util.Log;

class ScrollCheckRunnable implements Runnable {

		final ScrollListenerHorizontalScrollView scrollView;

		ScrollCheckRunnable(ScrollListenerHorizontalScrollView scrollView) {
			this.scrollView = scrollView;
		}

		@Override
		public void run() {
			int scrollX = scrollView.getScrollX();
			if (scrollX == scrollView.lastScrollX) {
				Log.d("", "停止滚动");
				scrollView.scrollState = ScrollState.IDLE;
				if (scrollView.scrollStateListener != null) {
					scrollView.scrollStateListener.onScrollStateChange(scrollView.scrollState);
				}
				scrollView.handler.removeCallbacks(this);
			} else {
				Log.d("", "Fling。。。。。");
				scrollView.scrollState = ScrollState.FLING;
				if (scrollView.scrollStateListener != null) {
					scrollView.scrollStateListener.onScrollStateChange(scrollView.scrollState);
				}
				scrollView.lastScrollX = scrollView.getScrollX();
				scrollView.handler.postDelayed(this, scrollView.checkDelay);
			}
		}
	}
