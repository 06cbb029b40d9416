/*
 * Handles the version check response by parsing the whole JSON object into a fresh VersionInfo on
 * the owner, then notifying the caller.
 */
package content;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class VersionCallback implements ApiJsonCallback {

    final VersionRepository owner;

    private final ResultCallback callback;

    VersionCallback(VersionRepository host, ResultCallback callback) {
        this.owner = host;
        this.callback = callback;
    }

    @Override
    public void onFailure(int status) {
        if (callback != null)
            callback.onFailure(status);
    }

    @Override
    public void onSuccess(JSONObject jsonEntity) {

        if (owner.version != null)
            owner.version = null;

        // A new object each time keeps fields from an older response from carrying over.
        owner.version = new VersionInfo();
        try {
            owner.version.fromJson(jsonEntity);
        } catch (JSONException e) {
            // A JSON error is only printed; onSuccess still follows with whatever fields were set.
            e.printStackTrace();
        }

        if (callback != null)
            callback.onSuccess();
    }
}
