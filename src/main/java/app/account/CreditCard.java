/*
 * Credit card record filled by name from string values, keeping the raw card number plus a masked,
 * spaced form for display.
 */
package app.account;

import content.JsonModel;

public class CreditCard extends JsonModel {

	private String id;// 信用卡记录ID
	private String phone;// 手机号码
	private String cardNo;// 信用卡号
	private String cardName;// 银行名称
	private String cardExpire;// 信用卡有效期
	private double dayCardLimit;// 单卡单日限额

	private String maskedCardNo;// 掩码卡号

	@Override
	protected void setField(String name, String value) {
		if ("id".equals(name)) {
			this.id = value;
		} else if ("phone".equals(name)) {
			this.phone = value;
		} else if ("cardNo".equals(name)) {
			this.cardNo = value;

			// Same masking as BankCard: "123456789012345" becomes "1234*******2345", then "1234
			// ******* 2345". Values under 8 characters throw StringIndexOutOfBoundsException.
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
			this.maskedCardNo = sb.toString();

		} else if ("cardName".equals(name)) {
			// The literal text "null" is stored as Java null, so getCardName returns null for it.
			if ("null".equals(value))
				this.cardName = null;
			else
				this.cardName = value;
		} else if ("cardExpire".equals(name)) {
			cardExpire = value;
		} else if ("dayCardLimit".equals(name)) {
			// A bad number leaves the previous limit in place.
			try {
				this.dayCardLimit = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getCardName() {
		return cardName;
	}

	public String getMaskedCardNo() {
		return maskedCardNo;
	}

	public double getDayCardLimit() {
		return dayCardLimit;
	}

}
