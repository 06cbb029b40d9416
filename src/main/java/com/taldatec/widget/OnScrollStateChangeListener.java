/*
 * Receives ScrollState changes from ScrollListenerHorizontalScrollView and its scroll check.
 */
package com.taldatec.widget;

public interface OnScrollStateChangeListener {
	public void onScrollStateChange(ScrollState scrollState);
}
