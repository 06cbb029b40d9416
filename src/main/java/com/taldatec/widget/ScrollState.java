package com.taldatec.widget;

/**
 * 滚动状态。
 */
public enum ScrollState {

	/** 静止不动。 */
	IDLE,

	/** 触摸滚动中。 */
	TOUCH_SCROLL,

	/** 惯性滚动。 */
	FLING;

}
