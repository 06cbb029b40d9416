/*
 * Declares the user-account operations: SMS code request and check, registration, login, password
 * reset and change, pay-password setup, account info fetch, card binding and unbinding, and
 * upload-flag submission. It also has local accessors for register parameters and the account
 * record. Every asynchronous call reports through a ResultCallback and takes a token as its last
 * argument.
 */
package app.account;

import net.ResultCallback;

public interface AppDataApi {
	public RegisterParams getRegisterParams();

	public void setAccountInfo(AccountInfo ac);

	public AccountInfo getBankInfo(String phone);

	void requestSmsCode(String phone, int reason, ResultCallback callback,
			String token);

	void sendRegister(RegisterParams params, ResultCallback callback,
			String token);

	void login(RegisterParams params, ResultCallback callback, String token);

	void verifySmsCode(String phone, String captcha, int reason,
			ResultCallback callback, String token);

	void resetPassword(RegisterParams params, ResultCallback callback,
			String token);
	
	/**
	 * Unlike the other calls, it is given an AccountInfo object alongside the callback.
	 */
	void fetchAccountInfo(AccountInfo bankInfo, ResultCallback callback, String token);

	void bindCardRequest(String phone, String element, String elementSubname,
			ResultCallback callback, String token);

	void submitForm(String captcha, String session, String phone,
			ResultCallback callback, String token);

	void checkCode(String phone, String captcha, ResultCallback callback, String token);

	void unbindCard(String cardId, String cardType, ResultCallback callback, String token);

	void uploadFlag(UploadFlag uploadFlag, ResultCallback callback, String token);

	void changeLoginPwd(String userId, String oldPwd, String newPwd, ResultCallback callback,
			String token);

	void changePayPwd(String userId, String oldPwd, String newPwd, ResultCallback callback,
			String token);

	void setPayPwd(String userId, String pwd, ResultCallback callback, String token);

}
