/*
 * Carries the inputs of one credit-card order: the user, the card id, the amount as text, the CVV
 * and the pay password. Callers set these through setters, and CreditCardPayment reads them when
 * building requests.
 */
package app.account;

import content.JsonModel;

public class OrderInfo extends JsonModel {

    private String userId;
    private String creditId;
    private String amount;
    private String orderId;
    private String cvv;
    private String payPassword;
    private String extraValue;

    @Override
    protected void setField(String key, String value) {
        // Only the orderId key is taken from JSON and every other key is ignored, so the remaining
        // fields come only from the setters.
        if (key.equals("orderId")) {
            orderId = value;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setExtraValue(String value) {
        this.extraValue = value;
    }
}
