/*
 * Parses one withdrawal record from JSON through setField. It converts the amount, fee and status
 * to numbers and derives a masked account number from the raw one.
 */
package app.account;

import content.JsonModel;

public class WithdrawRecord extends JsonModel {

    public String maskedAccountNo;
    public String bankCode;
    public String bankName;
    public String accountNo;
    public String accountName;
    public double amount;
    public double fee;
    public int status;
    public String createTime;
    public String failReason;
    public String orderNo;

    @Override
    protected void setField(String key, String value) {
        if (key.equals("bankAccNo")) {
            accountNo = value;
            // Keeps the first and last four characters, turns the digits between them into
            // asterisks and adds two spaces. Example: 1234567890123456 becomes 1234 ******** 3456.
            // The second insert index is length - 3 because the first space has already shifted
            // the tail by one. A value shorter than 8 characters throws from substring.
            StringBuffer sb = new StringBuffer();

            sb.append(value.substring(0, 4));
            sb.append(value.substring(4, value.length() - 4).replaceAll("[0-9]", "*"));
            sb.append(value.substring(value.length() - 4, value.length()));

            int length = sb.length();
            for (int i = 0; i < sb.length(); i++) {
                if (i == 4 || i == length - 3) {
                    sb.insert(i, ' ');
                }
            }
            maskedAccountNo = sb.toString();
        } else if (key.equals("bankName")) {
            bankName = value;
        } else if (key.equals("bankAccName")) {
            accountName = value;
        } else if (key.equals("bankCode")) {
            bankCode = value;
        } else if (key.equals("amt")) {
            // A non-numeric amt, status or platformWithdrawFee throws NumberFormatException from
            // parsing.
            amount = Double.parseDouble(value);
        } else if (key.equals("status")) {
            status = Integer.parseInt(value);
        } else if (key.equals("orderNo")) {
            orderNo = value;
        } else if (key.equals("platformWithdrawFee")) {
            this.fee = Double.parseDouble(value);
        } else if ("crTime".equals(key)) {
            this.createTime = value;
        } else if ("failReason".equals(key)) {
            this.failReason = value;
        }
    }
}
