/*
 * Forwards adapter data notifications to the wheel: a data change invalidates it with false, an
 * invalidation with true.
 */
package com.taldatec.mcard.widget.wheel;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {
	final WheelView wheel;
	
	WheelDataObserver(WheelView wheel) {
		this.wheel =wheel;
	}
    
    @Override
    public void onChanged() {
    	 wheel.invalidateWheel(false);
    }
    
    @Override
    public void onInvalidated() {
    	 wheel.invalidateWheel(true);
    }
}
