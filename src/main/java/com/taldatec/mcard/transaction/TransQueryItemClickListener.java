/*
 * Tapping a consume order row whose status is 4 toggles its reason text between shown and gone;
 * position 0 and rows with other statuses are ignored.
 */
package com.taldatec.mcard.transaction;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import app.account.ConsumeOrderItem;

import com.taldatec.mcard.R;

class TransQueryItemClickListener implements AdapterView.OnItemClickListener {

	final TransQueryActivity activity;
	
	TransQueryItemClickListener(TransQueryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			// Uses the list's own adapter, so getItem takes the same position that the click
			// reports.
			Adapter adapter = (Adapter) parent.getAdapter();
			ConsumeOrderItem item = (ConsumeOrderItem) adapter
					.getItem(position);
			TextView reasion = (TextView) view.findViewById(R.id.reasion);
			// 该状态的订单点击展开或收起原因
			if (item.status == 4) {
				if (reasion.getVisibility() == View.GONE) {
					reasion.setVisibility(View.VISIBLE);
					// Scrolls the list to the tapped row so the newly shown reason is in view.
					activity.listView.setSelection(position);
				} else if (reasion.getVisibility() == View.VISIBLE) {
					reasion.setVisibility(View.GONE);
				}
			}
		}
	}
}
