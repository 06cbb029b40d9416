/*
 * Callback PullToRefreshListView calls to ask for more rows at the list end.
 */
package com.taldatec.widget;

/**
 * 上拉加载更多监听器
 */
public interface OnLoadListener {
	void onLoadMore();
}
