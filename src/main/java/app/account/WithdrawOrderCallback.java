/*
 * Handles the withdraw-order reply by giving the owner a fresh withdrawOrders list filled with
 * WithdrawRecord entries from withdrawOrderList, then reporting success.
 */
package app.account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class WithdrawOrderCallback implements ApiJsonCallback {

	final AccountApiImpl owner;

	private final ResultCallback callback;

	WithdrawOrderCallback(AccountApiImpl api, ResultCallback callback) {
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
		if (owner.withdrawOrders != null) {
			owner.withdrawOrders = null;
		}
		// A new list each time, so a reference taken earlier from getWithdrawOrders keeps the old
		// records.
		owner.withdrawOrders = new ArrayList();

		try {
			JSONArray array = json.getJSONArray("withdrawOrderList");
			for (int i = 0; i < array.length(); i++) {
				WithdrawRecord order = new WithdrawRecord();
				order.fromJson(array.getJSONObject(i));
				owner.withdrawOrders.add(order);
			}

		} catch (JSONException e) {
			// A parse error is only printed; onSuccess still fires with the entries read before
			// it.
			e.printStackTrace();
		}

		if (callback != null)
			callback.onSuccess();
	}
}
