/*
 * Loads the account from the nested userInfo object of the response, marks it limited and makes it
 * the application's login user before reporting success. Unlike the other user-info callbacks, it
 * does not call the owner's updateAccountInfo.
 */
package app.account;

import com.taldatec.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class UserInfoWithFlagCallback implements ApiJsonCallback {
    final AccountSession owner;

    private final ResultCallback listener;

    UserInfoWithFlagCallback(AccountSession owner, ResultCallback listener) {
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
        if (owner.accountInfo != null) {
            owner.accountInfo = null;
        }
        // owner.accountInfo is replaced before parsing, so it holds the new object even when the
        // parsing below fails.
        owner.accountInfo = AccountInfo.getInstance();
        try {
            // If "userInfo" is missing or malformed, no user is set and the listener hears
            // onFailure(-1).
            owner.accountInfo.fromJson(json.getJSONObject("userInfo"));
            owner.accountInfo.isLimited = true;
            BaseApplication.getInstance().setLoginUser(owner.accountInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFailure(-1);
            return;
        }

        if (listener != null)
            listener.onSuccess();

    }
}
