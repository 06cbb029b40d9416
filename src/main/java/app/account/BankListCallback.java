/*
 * Handles the bank-list reply: gives the owner a fresh banks list, fills it with BankInfo entries
 * parsed from bankList, then reports success.
 */
package app.account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class BankListCallback implements ApiJsonCallback {

	final AccountApiImpl owner;

	private final ResultCallback callback;

	BankListCallback(AccountApiImpl api, ResultCallback callback) {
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
		if (owner.banks != null) {
			owner.banks = null;
		}
		owner.banks = new ArrayList();

		// A missing bankList or a malformed entry is only printed. onSuccess still fires, with
		// banks holding the entries parsed before the error, possibly none.
		try {
			JSONArray array = json.getJSONArray("bankList");
			for (int i = 0; i < array.length(); i++) {
				BankInfo bank = new BankInfo();
				bank.fromJson(array.getJSONObject(i));
				owner.banks.add(bank);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (callback != null)
			callback.onSuccess();
	}
}
