/*
 * Pager adapter over SlideShowView.imageViews, with one page per image. instantiateItem adds the
 * image view at that position to the pager and returns the view itself as the page key, so
 * isViewFromObject is plain identity, and destroyItem removes the same view. The list is read
 * live, and setData builds a new adapter each time it rebuilds the list. Saving and restoring
 * state does nothing.
 */
package com.taldatec.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class SlidePagerAdapter extends PagerAdapter {

		final SlideShowView slideShowView;

		SlidePagerAdapter(SlideShowView slideShowView) {
			this.slideShowView = slideShowView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(slideShowView.imageViews.get(position));
		}

		@Override
		public void startUpdate(View container) {}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(slideShowView.imageViews.get(position));
			return slideShowView.imageViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public int getCount() {
			return slideShowView.imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
