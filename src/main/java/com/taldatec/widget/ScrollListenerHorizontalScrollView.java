/*
 * A HorizontalScrollView that reports IDLE, TOUCH_SCROLL and FLING to a listener. Each move
 * reports TOUCH_SCROLL and cancels any pending check. Lifting the finger posts
 * ScrollCheckRunnable, which polls scrollX until it stops changing. A Handler must be set with
 * setHandler before move or up events arrive, because onTouchEvent uses it directly.
 */
package com.taldatec.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {
	OnScrollStateChangeListener scrollStateListener;
	Handler handler;

	/**
	 * Far outside any real offset, so the first check ever made cannot match and reports FLING
	 * before settling.
	 */
	int lastScrollX = -9999999;

	public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	ScrollState scrollState = ScrollState.IDLE;
	/**
	 * Milliseconds between scroll checks while a fling is tracked.
	 */
	int checkDelay = 50;

	private Runnable scrollCheckRunnable = new ScrollCheckRunnable(this);

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				scrollState = ScrollState.TOUCH_SCROLL;
				if (scrollStateListener != null) {
					scrollStateListener.onScrollStateChange(scrollState);
				}
				handler.removeCallbacks(scrollCheckRunnable);
				break;
			case MotionEvent.ACTION_UP:
				handler.post(scrollCheckRunnable);
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangeListener scrollStateListener) {
		this.scrollStateListener = scrollStateListener;
	}
}
