package com.taldatec.mcard.widget.wheel;

/**
 * 侦听wheel改变值
 */
public interface OnWheelChangedListener {
    /**
     * 回调，wheel改变新的值
     * 
     * @param wheel   改变值的wheel
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
