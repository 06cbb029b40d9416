package app.account;

import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class BindSavingCardCallback implements ApiJsonCallback {

	final AccountApiImpl owner;

	private final ResultCallback callback;

	BindSavingCardCallback(AccountApiImpl api, ResultCallback callback) {
		this.owner = api;
		this.callback = callback;
	}

	@Override
	public void onFailure(int errCode) {
		if (callback != null)
			callback.onFailure(errCode);
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Any reply that reaches onSuccess is reported as success; the JSON body is not
		// inspected.
		if (callback != null)
			callback.onSuccess();
	}
}
