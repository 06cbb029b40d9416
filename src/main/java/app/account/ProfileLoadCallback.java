/*
 * On success, replaces the owner's registerParams with a new RegisterParams filled from the whole
 * response, then reports success. Failures pass their error code straight to the listener.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class ProfileLoadCallback implements ApiJsonCallback {
    final AccountSession owner;

    private final ResultCallback listener;

    ProfileLoadCallback(AccountSession owner, ResultCallback listener) {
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
        if (owner.registerParams != null) {
            owner.registerParams = null;
        }
        owner.registerParams = new RegisterParams();
        // A parse error is only printed. The partly filled object stays in place, and the listener
        // still hears success.
        try {
            owner.registerParams.fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null)
            listener.onSuccess();
    }
}
