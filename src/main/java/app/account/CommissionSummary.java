/*
 * Holds the invited users and commission totals for one user. loadCommission posts the userId, and
 * CommissionCallback fills these fields before calling the listener's onSuccess, so read them only
 * after that call.
 */
package app.account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ApiClient;
import net.ResultCallback;

public class CommissionSummary {

    public ArrayList invitedUsers;
    public double commissionAmount;
    public double totalAmount;


    public void loadCommission(String userId, ResultCallback listener, String tag) {
        Map map = new HashMap();
        map.put("userId", userId);
        ApiClient.request("/user/queryCommission", map, new CommissionCallback(this, listener), tag);
    }
}
