/*
 * Keeps the withdrawal screen's day wheel consistent with its year and month wheels. Each time
 * either wheel changes, it rebuilds the day list as a prefix of activity.days sized to the chosen
 * month.
 */
package com.taldatec.mcard.transaction;

import com.taldatec.mcard.widget.wheel.OnWheelChangedListener;
import com.taldatec.mcard.widget.wheel.WheelView;

import wheel.WheelArrayAdapter;

class WithDrawWheelListener implements OnWheelChangedListener {

	final WithDrawRecordActivity activity;
	
	WithDrawWheelListener(WithDrawRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String[] dayItems = activity.days;
		// 判断选择月
		int monthIndex = activity.monthWheel.getCurrentItem();
		// Month indices follow Calendar.MONTH's 0-based numbering, as showSelectTimeLayout sets
		// them, so these are April, June, September and November and drop the last day entry.
		if (monthIndex == 3 || monthIndex == 5 || monthIndex == 8
				|| monthIndex == 10) {
			dayItems = new String[activity.days.length - 1];
			System.arraycopy(activity.days, 0, dayItems, 0, activity.days.length - 1);
		}
		if (monthIndex == 1) {// 判断闰月就是2月
			// The year is startYear plus the wheel index. Under the Gregorian rule leap years drop
			// two entries and other years drop three.
			int year = activity.startYear + activity.yearWheel.getCurrentItem();
			if ((year % 100 != 0 && year % 4 == 0) || year % 400 == 0) {
				dayItems = new String[activity.days.length - 2];
				System.arraycopy(activity.days, 0, dayItems, 0,
						activity.days.length - 2);
			} else {
				dayItems = new String[activity.days.length - 3];
				System.arraycopy(activity.days, 0, dayItems, 0,
						activity.days.length - 3);
			}
		}
		activity.dayWheel.setViewAdapter(new WheelArrayAdapter(activity.context,
				dayItems));
		activity.dayWheel.invalidateWheel(true);
		// Clamps a selection left past the shortened list, e.g. day index 30 when moving to a
		// 28-entry February becomes 27.
		if (activity.dayWheel.getCurrentItem() >= dayItems.length) {
			activity.dayWheel.setCurrentItem(dayItems.length - 1);
		}
	}

}
