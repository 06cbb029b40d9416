/*
 * Declares account operations in two groups: asynchronous query and card-binding calls that take a
 * token and report through a ResultCallback, and getters for data that a completed query left
 * behind. In AccountApiImpl each getter returns null until its matching query has succeeded once.
 */
package app.account;

import java.util.List;

import net.ResultCallback;

public interface AccountApi {
	
	List getCards();
	
	List getSavingCards();
	
	List getConsumeOrders();
	
	List getWithdrawOrders();
	
	ConsumeSummary getConsumeSummary();
	
	List getBanks();

	void queryWithdrawOrders(String userId, String beginDate, String endDate,
			int type, ResultCallback callback, String token);

	void bindSavingCard(String captcha, String session, String phone,
			String accType, String bank, String bankSubname, String cardNo,
			ResultCallback callback, String token);

	void bindCreditCard(String captcha, String session, String userId,
			String cardNo, String cardExpire, ResultCallback callback,
			String token);

	void queryConsumeOrders(String userId, String beginDate, String endDate,
			ResultCallback callback, String token);

	void queryBindCards(String phone, ResultCallback callback, String token);

	void queryBanks(ResultCallback callback, String token);
	
}
