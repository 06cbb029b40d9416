/*
 * Click handler on each slideshow image. It forwards the tapped view to the SlideShowView's click
 * listener, read at click time, when one is set.
 */
package com.taldatec.widget;

import android.view.View;

class SlideClickListener implements View.OnClickListener {

		final SlideShowView slideShowView;

		SlideClickListener(SlideShowView slideShowView) {
			this.slideShowView = slideShowView;
		}

		@Override
		public void onClick(View v) {
			if (slideShowView.clickListener != null) {
				slideShowView.clickListener.onItemClick(v);
			}
		}
	}
