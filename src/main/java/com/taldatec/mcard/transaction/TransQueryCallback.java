/*
 * After a transaction query, closes the loading dialog and, on success, loads the query service's
 * consume orders into the list adapter and refreshes the summary.
 */
package com.taldatec.mcard.transaction;

import net.ResultCallback;
import util.LoadingDialog;

class TransQueryCallback implements ResultCallback {
	
	final TransQueryActivity activity;
	
	TransQueryCallback(TransQueryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess() {
		LoadingDialog.dismiss();
		activity.adapter.setItems(activity.queryService.getConsumeOrders());
		activity.adapter.notifyDataSetChanged();
		activity.refreshSummary();
	}

	@Override
	public void onFailure(int code) {
		LoadingDialog.dismiss();
		
	}

}
