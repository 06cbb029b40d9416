/*
 * Scheduled slideshow step: under a lock on the pager, it advances currentIndex cyclically and
 * posts an empty message so the view's handler switches pages on the main thread.
 */
package com.taldatec.widget;

/**
 * 图片轮播任务
 */
class AutoSlideTask implements Runnable {

		final SlideShowView slideShowView;

		AutoSlideTask(SlideShowView slideShowView) {
			this.slideShowView = slideShowView;
		}

		@Override
		public void run() {
			synchronized (slideShowView.viewPager) {
				// 还没有图片时跳过，避免异常终止定时任务
				if (slideShowView.imageViews.size() == 0) {
					return;
				}
				slideShowView.currentIndex = (slideShowView.currentIndex + 1) % slideShowView.imageViews.size();
				slideShowView.handler.obtainMessage().sendToTarget();
			}
		}
	}
