/*
 * On a successful withdrawal query, replaces the record adapter's items with the requester's
 * withdraw orders and redraws the list; a failure leaves the list as it was.
 */
package com.taldatec.mcard.transaction;

import net.ResultCallback;

class WithDrawCallback implements ResultCallback {

	final WithDrawRecordActivity activity;
	
	WithDrawCallback(WithDrawRecordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess() {
		activity.recordAdapter.setItems(activity.recordRequester.getWithdrawOrders());
		activity.recordAdapter.notifyDataSetChanged();

	}

	@Override
	public void onFailure(int code) {
		
	}

}
