/*
 * Implements AccountApi by posting string parameter maps to server paths through ApiClient and
 * handing each reply to a callback object made for that request. The query callbacks parse the
 * reply into this object's fields, which the getters then return. The two bind callbacks only
 * forward the outcome. Card number and expiry are RSA-encrypted with a public key read from the
 * app assets and Base64-encoded before they are posted.
 */
package app.account;

import com.taldatec.base.BaseApplication;

import java.io.InputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ApiClient;
import net.ResultCallback;
import util.Base64Util;
import util.RsaUtil;

public class AccountApiImpl implements AccountApi {

	/**
	 * Package-private so the callback classes in this package can assign them directly; each stays
	 * null until its callback's onSuccess runs.
	 */
	List creditCards;
	List savingCards;
	ArrayList consumeOrders;
	ArrayList withdrawOrders;
	ArrayList banks;

	ConsumeSummary consumeSummary;

	@Override
	public void queryWithdrawOrders(String userId, String beginDate,
			String endDate, int type, ResultCallback callback, String ssoToken) {
		// 呼叫API
		Map params = new HashMap();
		params.put("userId", userId);
		params.put("beginDate", beginDate);
		params.put("endDate", endDate);
		// The int type is sent as its decimal string, since every value put in these maps is a
		// string.
		params.put("type", String.valueOf(type));
		ApiClient.post("/order/queryWithdrawOrder", params,
				new WithdrawOrderCallback(this, callback), ssoToken);
	}

	@Override
	public void bindSavingCard(String captcha, String session, String phone,
			String accType, String bank, String bankSubname, String cardNo,
			ResultCallback callback, String ssoToken) {
		// 呼叫API
		Map params = new HashMap();
		// The server field names differ from the argument names: phone goes out as userId and
		// accType as bankCode.
		params.put("userId", phone);
		params.put("bankCode", accType);
		params.put("bankName", bank);
		params.put("bankNameDetail", bankSubname);
		params.put("smsValidCode", captcha);
		params.put("smsSendId", session);

		// 引用公钥
		try {
			// The key is reopened and parsed on every call; if opening, loading or encrypting
			// throws, the callback gets -1 and nothing is posted.
			InputStream ins = BaseApplication.getInstance().getAssets()
					.open("rsa_public_key.pem");
			PublicKey publicKey = RsaUtil.loadPublicKey(ins);
			// Only the card number is encrypted here; getBytes uses the platform default charset.
			params.put("cardNo",
					Base64Util.encode(RsaUtil.encrypt(cardNo.getBytes(), publicKey)));
		} catch (Exception e1) {
			e1.printStackTrace();
			callback.onFailure(-1);
			return;
		}
		ApiClient.post("/account/bindSavingCard", params,
				new BindSavingCardCallback(this, callback), ssoToken);
	}

	@Override
	public void bindCreditCard(String captcha, String session,
			String userId, String cardNo, String cardExpire,
			ResultCallback callback, String ssoToken) {
		// 呼叫API
		Map params = new HashMap();
		params.put("userId", userId);
		params.put("smsValidCode", captcha);
		params.put("smsSendId", session);

		// 引用公钥
		try {
			InputStream ins = BaseApplication.getInstance().getAssets()
					.open("rsa_public_key.pem");
			// Both cardNo and cardExpire use the same key; a failure in either leaves the request
			// unsent.
			PublicKey publicKey = RsaUtil.loadPublicKey(ins);
			params.put("cardNo",
					Base64Util.encode(RsaUtil.encrypt(cardNo.getBytes(), publicKey)));
			params.put("cardExpire",
					Base64Util.encode(RsaUtil.encrypt(cardExpire.getBytes(), publicKey)));
		} catch (Exception e1) {
			e1.printStackTrace();
			callback.onFailure(-1);
			return;
		}

		ApiClient.post("/account/bindCreditCard", params,
				new BindCreditCardCallback(this, callback), ssoToken);

	}

	@Override
	public void queryConsumeOrders(String phone, String beginDate,
			String endDate, ResultCallback callback, String ssoToken) {
		// 呼叫API
		Map params = new HashMap();
		params.put("userId", phone);
		params.put("beginDate", beginDate);
		params.put("endDate", endDate);
		ApiClient.post("/order/queryConsumeOrder", params,
				new ConsumeOrderCallback(this, callback), ssoToken);
	}

	@Override
	public void queryBindCards(String phone, ResultCallback callback,
			String ssoToken) {
		// 呼叫API
		Map params = new HashMap();
		params.put("userId", phone);
		ApiClient.post("/account/queryBindCard", params,
				new BindCardListCallback(this, callback), ssoToken);
	}

	@Override
	public List getCards() {
		// Credit cards only; saving cards come from getSavingCards, and queryBindCards fills both.
		// Later queries clear and refill these same list objects, so a held reference changes with
		// them.
		return creditCards;
	}

	@Override
	public List getSavingCards() {
		return savingCards;
	}

	@Override
	public List getConsumeOrders() {
		// Each consume query assigns a fresh list, so a reference taken earlier keeps the old
		// orders.
		return consumeOrders;
	}

	@Override
	public List getWithdrawOrders() {
		return withdrawOrders;
	}

	@Override
	public void queryBanks(ResultCallback callback, String ssoToken) {
		// 呼叫API
		Map params = new HashMap();
		// The bank query sends no parameters, so the map stays empty.
		ApiClient.post("/bank/queryBank", params,
				new BankListCallback(this, callback), ssoToken);
	}

	@Override
	public List getBanks() {
		return banks;
	}

	@Override
	public ConsumeSummary getConsumeSummary() {
		// Replaced only when a consume reply's order list parsed fully; otherwise the previous
		// summary, or null, remains.
		return consumeSummary;
	}

}
