/*
 * Passes a check-code request's result on to the listener. Failures keep their error code, and
 * success carries no data from the response body. Nothing is reported when the listener is null.
 */
package app.account;

import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class CheckCodeForwardCallback implements ApiJsonCallback {
    final AccountSession owner;

    private final ResultCallback listener;

    CheckCodeForwardCallback(AccountSession owner, ResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFailure(int errorCode) {
        if (listener != null)
            listener.onFailure(errorCode);
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (listener != null)
            listener.onSuccess();

    }
}
