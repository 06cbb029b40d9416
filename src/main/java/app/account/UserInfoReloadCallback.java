/*
 * On success, loads the AccountInfo from AccountInfo.getInstance() with the full response and sets
 * it as the application's login user. It then hands the object to the owner's updateAccountInfo
 * before notifying the listener, so the session is current when the listener runs.
 */
package app.account;

import com.taldatec.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class UserInfoReloadCallback implements ApiJsonCallback {
    final AccountSession owner;

    private final ResultCallback listener;

    UserInfoReloadCallback(AccountSession owner, ResultCallback listener) {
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
        owner.accountInfo = AccountInfo.getInstance();
        // A JSON error is printed only. Registration, the owner update and the success report
        // still follow with the partly parsed object.
        try {
            owner.accountInfo.fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().setLoginUser(owner.accountInfo);

        owner.updateAccountInfo(owner.accountInfo);

        if (listener != null)
            listener.onSuccess();
    }
}
