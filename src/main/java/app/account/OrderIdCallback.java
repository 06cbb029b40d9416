/*
 * Copies the orderId from an order-application response into the owning CreditCardPayment, where
 * getToken reads it, and then reports success. Failures pass their error code to the listener.
 */
package app.account;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class OrderIdCallback implements ApiJsonCallback {
    final CreditCardPayment owner;

    private final ResultCallback listener;

    OrderIdCallback(CreditCardPayment owner, ResultCallback listener) {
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
        // A missing orderId resets the stored value to null, yet the listener still hears success.
        try {
            owner.orderId = json.getString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
            owner.orderId = null;
        }
        if (listener != null)
            listener.onSuccess();
    }
}
