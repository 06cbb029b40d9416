/*
 * Turns the JSON reply to a CreditCardPayment request into a ResultCallback outcome.
 * ApiResponse.isSuccess decides success; otherwise the reply's msg is stored on the owner as
 * fallbackId and its code is passed on as the failure code.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;
import util.ApiResponse;

class ApiResultCallback implements ApiJsonCallback {

	private final ResultCallback callback;
	final CreditCardPayment owner;

	ApiResultCallback(CreditCardPayment creditCardPayment,
			ResultCallback resultCallback) {
		this.owner = creditCardPayment;
		this.callback = resultCallback;
	}

	@Override
	public void onFailure(int errCode) {
		if (callback != null)
			callback.onFailure(errCode);
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (ApiResponse.isSuccess(json, false)) {
			if (callback != null)
				callback.onSuccess();
		} else {
			try {
				// msg is read before code, so a reply with msg but no code updates fallbackId and
				// then reports nothing, because the JSONException is only printed.
				owner.fallbackId = json.getString("msg");
				int errCode = json.getInt("code");
				if (callback != null)
					callback.onFailure(errCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
