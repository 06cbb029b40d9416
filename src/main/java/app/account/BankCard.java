/*
 * Bank card record filled by name from string values; alongside the raw account number it keeps a
 * masked, spaced form for display.
 */
package app.account;

import content.JsonModel;

public class BankCard extends JsonModel {
	private String id;
	private String bankCode;
	private String bankName;
	public String bankNameDetail;
	private String bankAccName;//卡人姓名
	private String bankAccNo;
	
	private double dayCardLimit;
	
	private String maskedBankAccNo;

	@Override
	protected void setField(String name, String value) {
		if ("id".equals(name)) {
			this.id = value;
		} else if ("bankAccNo".equals(name)) {
			this.bankAccNo = value;
			
			// Keeps the first and last four characters, replaces the digits between them with
			// stars and adds two spaces: "6222021234567890" becomes "6222********7890", then "6222
			// ******** 7890". length is taken before inserting, so once the first insert shifts
			// the text, length-3 lands on the start of the last four. A value under 8 characters
			// throws StringIndexOutOfBoundsException.
			StringBuffer sb = new StringBuffer();
			sb.append(value.substring(0, 4));
			sb.append(value.substring(4, value.length() - 4).replaceAll("[0-9]", "*"));
			sb.append(value.substring(value.length() - 4, value.length()));
			
			int length = sb.length();
			for(int i=0;i<sb.length(); i++){
				if(i==4 || i==length-3){
					sb.insert(i, ' ');
				}
			}
			maskedBankAccNo = sb.toString();
			
		}else if ("bankAccName".equals(name)) {
			this.bankAccName = value;
		}else if ("bankCode".equals(name)) {
			this.bankCode = value;
		} else if ("bankName".equals(name)) {
			this.bankName = value;
		} else if ("bankNameDetail".equals(name)) {
			this.bankNameDetail = value;
		} else if ("dayCardLimit".equals(name)) {
			// A bad number leaves the previous limit in place, which is 0 by default.
			try{
				this.dayCardLimit = Double.parseDouble(value);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getBankName() {
		return bankName;
	}

	public String getMaskedBankAccNo() {
		return maskedBankAccNo;
	}

	public double getDayCardLimit() {
		return dayCardLimit;
	}

}
