/*
 * Callback PullToRefreshListView calls when the user releases a full pull.
 */
package com.taldatec.widget;

/**
 * 下拉刷新监听器
 */
public interface OnRefreshListener {
	void onRefresh();
}
