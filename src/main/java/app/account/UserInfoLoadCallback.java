/*
 * On success, fills the AccountInfo from AccountInfo.getInstance() with the whole response and
 * registers it as the application's login user. It then passes the object to the owner's
 * updateAccountInfo and only then tells the listener, so listeners see the updated session.
 */
package app.account;

import com.taldatec.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class UserInfoLoadCallback implements ApiJsonCallback {
    final AccountSession owner;

    private final ResultCallback listener;

    UserInfoLoadCallback(AccountSession owner, ResultCallback listener) {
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
        // A parse error is printed, and the steps below still run with whatever fields were
        // filled.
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
