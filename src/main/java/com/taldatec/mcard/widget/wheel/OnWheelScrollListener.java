package com.taldatec.mcard.widget.wheel;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    
    /**
     * 回调，滚动开始
     * 
     * @param wheel 滚动的wheel
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 回调，滚动结束
     * 
     * @param wheel 停止滚动的wheel
     */
    void onScrollingFinished(WheelView wheel);
}
