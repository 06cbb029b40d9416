/*
 * Wraps the account endpoints. Each request method builds a form map, posts it through ApiClient
 * with the caller's token, and hands the reply to a callback object that also gets this session as
 * its owner. The card, code-check, password and upload replies go through forwarding callbacks
 * that only report success or the error code. setAccountInfo persists the user by reflection, and
 * getBankInfo rebuilds one from that JSON string.
 */
package app.account;

import com.taldatec.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import net.ApiClient;
import net.ResultCallback;
import util.Base64Util;
import util.PrefsHelper;
import util.RsaUtil;

/**
 * The app's account calls. Replies land in registerParams (SMS sendId) and accountInfo (the
 * user), and the logged-in user is kept in the preferences under "pref_login_info". Passwords are sent
 * RSA-encrypted with the bundled public key, then Base64-encoded.
 */
public class AccountSession implements AppDataApi {

	/**
	 * Package-private, as is registerParams, so other classes in the package that hold this
	 * session can read or replace them.
	 */
	AccountInfo accountInfo;
	RegisterParams registerParams;

	@Override
	public RegisterParams getRegisterParams() {
		// Nothing in this class assigns registerParams, so this returns null until code elsewhere
		// in the package sets it.
		return registerParams;
	}

	/**
	 * Keeps the user as the JSON of its fields, or forgets the saved one when it is null.
	 */
	@Override
	public void setAccountInfo(AccountInfo ac) {
		accountInfo = ac;
		String data = null;
		if (ac != null) {
			JSONObject json = new JSONObject();
			try {
				// Only fields declared on AccountInfo itself are read, not inherited ones. Static
				// fields are skipped, so class-level values are not saved.
				for (Field field : AccountInfo.class.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						// setAccessible lets private fields be read as well.
						field.setAccessible(true);
						// org.json drops a key whose value is null, so unset fields are simply
						// absent from the saved JSON.
						json.put(field.getName(), field.get(ac));
					}
				}
			} catch (Exception e) {
				// A failure on one field ends the loop, but the fields put so far are still saved.
				e.printStackTrace();
			}
			data = json.toString();
		}
		// The same key is written whether ac is null or not, so the latest call decides what is
		// stored.
		PrefsHelper.put(BaseApplication.getInstance().getPreferences(), "pref_login_info", data);
	}

	/**
	 * A package-level entry to setAccountInfo with the same effect, both in memory and in the
	 * preferences.
	 */
	void updateAccountInfo(AccountInfo ac) {
		setAccountInfo(ac);
	}

	/**
	 * The process's account, filled from the user saved by setAccountInfo; it was logged in when
	 * it was saved.
	 */
	@Override
	public AccountInfo getBankInfo(String data) {
		// The object from AccountInfo.getInstance() is filled in place, and data is expected to be
		// the string that setAccountInfo saved.
		AccountInfo account = AccountInfo.getInstance();
		try {
			account.fromJson(new JSONObject(data));
			account.isLimited = true;
		} catch (JSONException e) {
			// If data is not valid JSON, the isLimited flag is not set and the instance comes back
			// without the parsed fields.
			e.printStackTrace();
		}
		return account;
	}

	public void fetchData(String userId, ResultCallback callback, String token) {
		Map params = new HashMap();
		params.put("userId", userId);
		ApiClient.post("/user/queryUserInfo", params, new UserInfoLoadCallback(this, callback), token);
	}

	@Override
	public void requestSmsCode(String phone, int reason, ResultCallback callback, String token) {
		Map params = new HashMap();
		params.put("phone", phone);
		// reason is sent as a decimal string, so 2 becomes "2".
		params.put("reason", String.valueOf(reason));
		ApiClient.post("/sms/sendCode", params, new ProfileLoadCallback(this, callback), token);
	}

	/**
	 * Sends the code again for the earlier send, whose sendId comes as captcha.
	 */
	@Override
	public void verifySmsCode(String phone, String captcha, int reason, ResultCallback callback,
			String token) {
		Map params = new HashMap();
		params.put("phone", phone);
		params.put("sendId", captcha);
		params.put("reason", String.valueOf(reason));
		ApiClient.post("/sms/resendCode", params, new ProfileReloadCallback(this, callback), token);
	}

	@Override
	public void checkCode(String phone, String captcha, ResultCallback callback, String token) {
		Map params = new HashMap();
		params.put("phone", phone);
		params.put("validCode", captcha);
		ApiClient.post("/sms/checkCode", params, new CheckCodeForwardCallback(this, callback), token);
	}

	@Override
	public void sendRegister(RegisterParams params, ResultCallback callback, String token) {
		// Register and login post the same formOf form and use the same UserInfoWithFlagCallback
		// reply handling.
		ApiClient.post("/user/register", formOf(params), new UserInfoWithFlagCallback(this, callback),
				token);
	}

	@Override
	public void login(RegisterParams params, ResultCallback callback, String token) {
		ApiClient.post("/user/login", formOf(params), new UserInfoWithFlagCallback(this, callback),
				token);
	}

	@Override
	public void resetPassword(RegisterParams params, ResultCallback callback, String token) {
		ApiClient.post("/user/resetPassword", formOf(params), new ResetPwdForwardCallback(this, callback),
				token);
	}

	/**
	 * Submits the real name and ID card of the user for verification.
	 */
	@Override
	public void fetchAccountInfo(AccountInfo bankInfo, ResultCallback callback, String token) {
		Map params = new HashMap();
		params.put("userId", bankInfo.getUserId());
		params.put("userName", bankInfo.getUserName());
		params.put("idCard", bankInfo.getIdCard());
		ApiClient.post("/user/realNameAuth", params, new UserInfoReloadCallback(this, callback), token);
	}

	@Override
	public void bindCardRequest(String phone, String element, String elementSubname,
			ResultCallback callback, String token) {
		Map params = new HashMap();
		params.put("phone", phone);
		params.put("element", element);
		params.put("elementSubname", elementSubname);
		ApiClient.post("/account/bindCardRequest", params, new CardForwardCallback(this, callback), token);
	}

	@Override
	public void submitForm(String captcha, String session, String phone, ResultCallback callback,
			String token) {
		Map params = new HashMap();
		params.put("smsValidCode", captcha);
		params.put("smsSendId", session);
		params.put("phone", phone);
		ApiClient.post("/account/submitForm", params, new CardForwardCallback(this, callback), token);
	}

	@Override
	public void unbindCard(String cardId, String cardType, ResultCallback callback, String token) {
		Map params = new HashMap();
		params.put("cardId", cardId);
		params.put("cardType", cardType);
		ApiClient.post("/account/unbindCard", params, new CardForwardCallback(this, callback), token);
	}

	/**
	 * Submits the paths of the three uploaded photos for the limit raise.
	 */
	@Override
	public void uploadFlag(UploadFlag uploadFlag, ResultCallback callback, String token) {
		Map params = new HashMap();
		params.put("userId", uploadFlag.getUserId());
		// Keys and getters pair up as written: getSendId goes to idcard, getToken to creditcard
		// and getRemark to savingcard.
		params.put("idcard", uploadFlag.getSendId());
		params.put("creditcard", uploadFlag.getToken());
		params.put("savingcard", uploadFlag.getRemark());
		ApiClient.post("/upload/submit", params, new UploadFlagForwardCallback(this, callback), token);
	}

	@Override
	public void changeLoginPwd(String userId, String oldPwd, String newPwd,
			ResultCallback callback, String token) {
		// passwordForm encrypts both the old and the new password.
		ApiClient.post("/user/changePassword", passwordForm(userId, oldPwd, newPwd),
				new LoginPwdForwardCallback(this, callback), token);
	}

	@Override
	public void changePayPwd(String userId, String oldPwd, String newPwd,
			ResultCallback callback, String token) {
		ApiClient.post("/user/changePayPassword", passwordForm(userId, oldPwd, newPwd),
				new PayPwdChangeForwardCallback(this, callback), token);
	}

	@Override
	public void setPayPwd(String userId, String pwd, ResultCallback callback, String token) {
		// Passing null as oldPwd makes passwordForm leave oldPassword out, so only userId and
		// password are sent.
		ApiClient.post("/user/setPayPassword", passwordForm(userId, null, pwd),
				new PayPwdSetForwardCallback(this, callback), token);
	}

	/**
	 * phone is always sent, while password, sendId and validCode are sent only when non-null. For
	 * example, a phone plus a password gives {phone, password (encrypted)}.
	 */
	private Map formOf(RegisterParams params) {
		Map form = new HashMap();
		form.put("phone", params.getPhone());
		if (params.getPassword() != null) {
			// encrypt returns null on failure, so this entry may hold null.
			form.put("password", encrypt(params.getPassword()));
		}
		if (params.getSendId() != null) {
			form.put("sendId", params.getSendId());
		}
		if (params.getValidCode() != null) {
			form.put("validCode", params.getValidCode());
		}
		return form;
	}

	private Map passwordForm(String userId, String oldPwd, String newPwd) {
		Map form = new HashMap();
		form.put("userId", userId);
		if (oldPwd != null) {
			form.put("oldPassword", encrypt(oldPwd));
		}
		form.put("password", encrypt(newPwd));
		return form;
	}

	private static String encrypt(String text) {
		try {
			// The key asset is opened and parsed again on every call. A missing asset or any
			// encryption error ends in the catch.
			InputStream ins = BaseApplication.getInstance().getAssets().open("rsa_public_key.pem");
			return Base64Util.encode(RsaUtil.encrypt(text.getBytes("UTF-8"), RsaUtil.loadPublicKey(ins)));
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null instead of an exception.
			return null;
		}
	}
}
