package app.account;

import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class BindCreditCardCallback implements ApiJsonCallback {

	final AccountApiImpl owner;

	private final ResultCallback callback;

	BindCreditCardCallback(AccountApiImpl api, ResultCallback callback) {
		this.owner = api;
		this.callback = callback;
	}

	@Override
	public void onFailure(int errCode) {
		if (callback != null)
			callback.onFailure(errCode);
	}

	/**
	 * Any reply that reaches onSuccess is reported as success; the JSON body is not inspected.
	 */
	@Override
	public void onSuccess(JSONObject json) {
		if (callback != null)
			callback.onSuccess();
	}
}
