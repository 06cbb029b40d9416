/*
 * Handles the consume-order reply: a fresh consumeOrders list is filled with ConsumeOrderItem
 * entries from consumeOrderList, and a new ConsumeSummary is read from the same top-level object.
 */
package app.account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class ConsumeOrderCallback implements ApiJsonCallback {

	final AccountApiImpl owner;

	private final ResultCallback callback;

	ConsumeOrderCallback(AccountApiImpl api, ResultCallback callback) {
		this.owner = api;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(int errCode) {
		if (callback != null)
			callback.onFailure(errCode);
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (owner.consumeOrders != null) {
			owner.consumeOrders = null;
		}
		owner.consumeOrders = new ArrayList();

		try {
			JSONArray array = json.getJSONArray("consumeOrderList");
			for (int i = 0; i < array.length(); i++) {
				ConsumeOrderItem order = new ConsumeOrderItem();
				order.fromJson(array.getJSONObject(i));
				owner.consumeOrders.add(order);
			}
			
			// Reached only if every order parsed. On an earlier error the previous summary stays
			// while the order list has already been replaced, and onSuccess still fires.
			owner.consumeSummary = new ConsumeSummary();
			owner.consumeSummary.fromJson(json);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (callback != null)
			callback.onSuccess();
	}
}
