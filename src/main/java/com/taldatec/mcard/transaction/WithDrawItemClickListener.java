/*
 * Tapping a withdrawal record whose status is 3 toggles its reason text between shown and gone;
 * rows with other statuses are ignored.
 */
package com.taldatec.mcard.transaction;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import app.account.WithdrawRecord;

import com.taldatec.mcard.R;

class WithDrawItemClickListener implements AdapterView.OnItemClickListener {
	
	final WithDrawRecordActivity activity;
	
	WithDrawItemClickListener(WithDrawRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header view that WithDrawRecordActivity adds to the list, so it holds
		// no record.
		if (position != 0) {
			Adapter adapter = (Adapter) parent.getAdapter();
			WithdrawRecord item = (WithdrawRecord) adapter
					.getItem(position);
			TextView reasion = (TextView) view.findViewById(R.id.reasion);
			// 该状态的订单点击展开或收起原因
			if (item.status == 3) {
				if (reasion.getVisibility() == View.GONE) {
					reasion.setVisibility(View.VISIBLE);
					// Scrolls the list to the tapped row so the newly shown reason is in view.
					activity.recordList.setSelection(position);
				} else if (reasion.getVisibility() == View.VISIBLE) {
					reasion.setVisibility(View.GONE);
				}
			}
		}
	}
}
