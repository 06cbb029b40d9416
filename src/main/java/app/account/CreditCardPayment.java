/*
 * Runs the credit-card consume flow behind the SessionStore interface. submitRegister applies for
 * an order, and OrderIdCallback stores the returned orderId, which getToken then returns.
 * refreshToken re-applies with an existing orderId. submitLogin sends the payment with the card
 * CVV and pay password RSA-encrypted and Base64-encoded.
 */
package app.account;

import com.taldatec.base.BaseApplication;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import net.ApiClient;
import net.ResultCallback;
import util.Base64Util;
import util.RsaUtil;

public class CreditCardPayment implements SessionStore {
    /**
     * Set by OrderIdCallback after submitRegister succeeds; it is null if that response lacked an
     * orderId.
     */
    String orderId = null;
    String fallbackId = null;

    @Override
    public void submitRegister(OrderInfo orderInfo, ResultCallback listener, String tag) {
        Map map = new HashMap();
        map.put("userId", orderInfo.getUserId());
        map.put("creditId", orderInfo.getCreditId());
        map.put("amt", orderInfo.getAmount());
        ApiClient.request("/order/applyCreditCardConsume", map, new OrderIdCallback(this, listener));
    }

    @Override
    public String getToken() {
        return orderId;
    }

    @Override
    public String getUserId() {
        return fallbackId;
    }

    @Override
    public void refreshToken(String userId, String token, ResultCallback listener, String tag) {
        Map map = new HashMap();
        map.put("userId", userId);
        // The token is sent as orderId, and OrderForwardCallback does not change the stored
        // orderId.
        map.put("orderId", token);
        ApiClient.request("/order/reApplyCreditCardConsume", map, new OrderForwardCallback(this, listener));
    }

    @Override
    public void submitLogin(OrderInfo orderInfo, ResultCallback listener, String tag) {
        Map map = new HashMap();
        map.put("userId", orderInfo.getUserId());
        PublicKey publicKey = null;
        // The public key is read from the rsa_public_key.pem asset on every call. If loading or
        // encryption throws, the exception is printed and the request is still sent. It then lacks
        // whichever of cvv and payPassword had not been added yet.
        try {
            publicKey = RsaUtil.loadPublicKey(BaseApplication.getInstance().getResources().getAssets().open("rsa_public_key.pem"));
            map.put("cvv", Base64Util.encode(RsaUtil.encrypt(orderInfo.getCvv().getBytes(), publicKey)));
            map.put("payPassword", Base64Util.encode(RsaUtil.encrypt(orderInfo.getPayPassword().getBytes(), publicKey)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("amt", orderInfo.getAmount());
        map.put("creditId", orderInfo.getCreditId());
        ApiClient.request("/order/applyConsumeOrder", map, new ApiResultCallback(this, listener), tag, true);
    }


}
