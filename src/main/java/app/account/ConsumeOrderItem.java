/*
 * One consume order parsed by name from string values, with the card number kept both raw and
 * masked.
 */
package app.account;

import content.JsonModel;

public class ConsumeOrderItem extends JsonModel {

	public String maskedCardNo;
	public String userId;
	public String createTime;
	public int status;
	public Double amount;
	public String failReason;

	@Override
	protected void setField(String name, String value) {
		if ("cardNo".equals(name)) {
			// The raw card number goes into userId. maskedCardNo uses the same pattern as BankCard
			// (four characters, stars, four characters, with two spaces), and values under 8
			// characters throw.
			this.userId = value;
			StringBuffer sb = new StringBuffer();
			sb.append(value.substring(0, 4));
			sb.append(value.substring(4, value.length() - 4).replaceAll(
					"[0-9]", "*"));
			sb.append(value.substring(value.length() - 4, value.length()));
			int length = sb.length();
			for (int i = 0; i < sb.length(); i++) {
				if (i == 4 || i == length - 3) {
					sb.insert(i, ' ');
				}
			}
			maskedCardNo = sb.toString();

		} else if ("status".equals(name)) {
			// status and amt are parsed without a catch, so non-numeric text throws
			// NumberFormatException; amount stays null until amt is seen.
			status = Integer.parseInt(value);
		} else if ("amt".equals(name)) {
			amount = Double.parseDouble(value);
		} else if ("crTime".equals(name)) {
			createTime = value;
		} else if ("failReason".equals(name)) {
			failReason = value;
		}
	}

}
