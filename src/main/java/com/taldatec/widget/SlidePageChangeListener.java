/*
 * Keeps the slideshow dots in step with the pager and wraps the pager at its ends. When scrolling
 * goes idle on the last page it jumps to the first, and on the first page it jumps to the last.
 * settling is set by state 2 and cleared by state 1, so the jump happens only when no settling
 * followed the last drag.
 */
package com.taldatec.widget;

import android.support.v4.view.ViewPager;

class SlidePageChangeListener implements ViewPager.OnPageChangeListener {

		boolean settling;

		final SlideShowView slideShowView;

		SlidePageChangeListener(SlideShowView slideShowView) {
			this.slideShowView = slideShowView;
			settling = false;
		}

		@Override
		public void onPageScrollStateChanged(int pageIndex) {
			switch (pageIndex) {
			// 空闲状态
				case 0:
					// 当viewPager到达两个极端的时候，跳到另一端
					if (slideShowView.viewPager.getCurrentItem() == slideShowView.viewPager.getAdapter().getCount() - 1 && !settling) {
						slideShowView.viewPager.setCurrentItem(0);
					} else if (slideShowView.viewPager.getCurrentItem() == 0 && !settling) {
						slideShowView.viewPager.setCurrentItem(slideShowView.viewPager.getAdapter().getCount() - 1);
					}
					break;
				// 拖动状态
				case 1:
					settling = false;
					break;
				// 自动滑动状态
				case 2:
					settling = true;
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pageIndex) {
			// The page position modulo imageList size gives the dot index; e.g. with 3 banners,
			// position 4 lights dot 1.
			int selectItems = pageIndex % slideShowView.imageList.size();
			slideShowView.setImageBackground(selectItems);
		}
	}
