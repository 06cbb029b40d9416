package com.taldatec.mcard.widget.wheel;

/**
 * 侦听wheel项目点击事件
 */
public interface OnWheelClickedListener {
    /**
     * 回调，项目点击 
     * 
     * @param wheel    被点击的wheel
     * @param itemIndex 被点击的项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
