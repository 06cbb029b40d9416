/*
 * A ViewPager whose swiping can be switched off. While scanScroll is false, both touch handling
 * and interception return false, so the pager neither moves nor takes gestures from its children.
 */
package com.taldatec.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until setScanScroll(false) is called.
     */
    private boolean scanScroll = true;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scanScroll) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scanScroll) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}
}
