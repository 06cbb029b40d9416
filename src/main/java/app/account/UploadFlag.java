/*
 * Serializable progress record for an upload flow that BaseApplication stores under
 * pref_upload_tag. AccountInfo reads it back and can replace it with a copy marked uploaded.
 */
package app.account;

import java.io.Serializable;

/**
 * Serializable because loadObject returns a Serializable that AccountInfo casts back to
 * UploadFlag.
 */
public class UploadFlag implements Serializable {
	private String userId;
	private int step = 0;
	private int stage = 0;
	private int status = 0;

	private String phone;
	private String sendId;
	private String token;
	private String codeUrl;

	private String remark;
	private String validCode;
	
	/**
	 * AccountInfo sets this on a new instance that copies only userId, so marking a flag uploaded
	 * also resets every other field to its default.
	 */
	private boolean uploaded = false;

	/**
	 * True only when step, stage and status are all 1. Each starts at 0, so a fresh or replaced
	 * flag reports false.
	 */
	public boolean isComplete() {
		return step == 1 && stage == 1 && status == 1;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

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

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public String getValidCode() {
		return validCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

}
