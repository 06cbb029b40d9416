/*
 * Holds a bank's code and name parsed from JSON through setField, where the maxAmt key is matched
 * but dropped. toString returns the name, so widgets that show items by toString display it.
 */
package app.account;

import content.JsonModel;

public class BankInfo extends JsonModel {

    private String bankCode;
    private String bankName;
    
    @Override
    protected void setField(String key, String value) {
        if (key.equals("bankCode")) {
            bankCode = value;
        } else if (key.equals("bankName")) {
            bankName = value;
        } else if (key.equals("maxAmt")) {

        }
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    @Override
    public String toString() {
        return bankName;
    }
    
}
