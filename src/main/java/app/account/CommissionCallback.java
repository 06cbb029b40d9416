/*
 * Fills a CommissionSummary from the commission response and then tells the listener. On success
 * it installs a fresh invited-user list and reads the total and current commission amounts. It
 * then turns each element of invitationUserList into an AccountInfo.
 */
package app.account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class CommissionCallback implements ApiJsonCallback {
    final CommissionSummary owner;

    private final ResultCallback listener;

    CommissionCallback(CommissionSummary owner, ResultCallback listener) {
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
        if (owner.invitedUsers != null) {
            owner.invitedUsers = null;
        }
        // The list is replaced before parsing, so users from an earlier load never mix with this
        // one.
        owner.invitedUsers = new ArrayList();
        // Fetch reward amt.
        try {
            // Each field is read in its own try block. A missing total leaves the old totalAmount
            // in place, and parsing continues.
            owner.totalAmount = json.getDouble("commissionTotalAmt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            owner.commissionAmount = json.getDouble("commissionAmt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A missing array or a bad element ends the loop; users added before it stay in the
            // list.
            JSONArray array = json.getJSONArray("invitationUserList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AccountInfo item = new AccountInfo();
                item.fromJson(object);
                owner.invitedUsers.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener hears success even when some fields failed to parse.
        if (listener != null)
            listener.onSuccess();
    }
}
