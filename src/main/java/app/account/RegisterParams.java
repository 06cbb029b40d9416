/*
 * Carries registration and login inputs (phone, SMS send id, SMS code, user name and password),
 * set through setters or by name in setField.
 */
package app.account;

import content.JsonModel;

public class RegisterParams extends JsonModel {
	private String phone;
	private String sendId;
	private String validCode;
	private String userName;
	private String password;
	private int retryCount = -1;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	/**
	 * Recognizes five names. retryCount is never set here and keeps its -1 default, and userName
	 * can be set only through this method.
	 */
	@Override
	protected void setField(String name, String value) {
		if (name.equals("userName"))
			this.userName = value;
		else if (name.equals("password"))
			this.password = value;
		else if (name.equals("phone"))
			this.phone = value;
		else if (name.equals("sendId"))
			this.sendId = value;
		else if (name.equals("validCode"))
			this.validCode = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	
}
