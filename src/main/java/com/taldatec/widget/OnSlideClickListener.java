/*
 * Callback for taps on slideshow images; the tapped view carries its Banner as tag.
 */
package com.taldatec.widget;

import android.view.View;

public interface OnSlideClickListener {

	/**
	 * 单击图片事件
	 * 
	 * @param v
	 */
	public void onItemClick(View v);
}
