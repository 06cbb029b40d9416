package app.account;

import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

/**
 * Passes success or the error code on to the listener without reading the response. A null
 * listener drops both.
 */
class ForwardCallbackD implements ApiJsonCallback {
    final CardDetailCallback owner;

    private final ResultCallback listener;

    ForwardCallbackD(CardDetailCallback owner, ResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode) {
        if (listener != null)
            listener.onError(errorCode);
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (listener != null)
            listener.onSuccess();

    }
}
