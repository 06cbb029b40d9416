/*
 * Handles the bound-card reply by refilling the owner's savingCards with BankCard entries from
 * savingCardList and creditCards with CreditCard entries from creditCardList, then reporting
 * success.
 */
package app.account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class BindCardListCallback implements ApiJsonCallback {

	final AccountApiImpl owner;

	private final ResultCallback callback;

	
	BindCardListCallback(AccountApiImpl api, ResultCallback callback) {
		this.owner = api;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(int errCode) {
		if (callback != null)
			callback.onFailure(errCode);
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Existing lists are cleared in place rather than replaced, so lists already returned by
		// getCards or getSavingCards show the new cards.
		if (owner.creditCards == null)
			owner.creditCards = new ArrayList();
		else
			owner.creditCards.clear();
		
		if (owner.savingCards == null)
			owner.savingCards = new ArrayList();
		else
			owner.savingCards.clear();

		try {
			JSONArray array = json.getJSONArray("savingCardList");
			for (int i = 0; i < array.length(); i++) {
				BankCard card = new BankCard();
				card.fromJson(array.getJSONObject(i));
				owner.savingCards.add(card);
			}

			// Credit cards are read only after all saving cards parsed. An error in savingCardList
			// leaves creditCards empty, yet onSuccess still fires.
			array = json.getJSONArray("creditCardList");
			for (int i = 0; i < array.length(); i++) {
				CreditCard card = new CreditCard();
				card.fromJson(array.getJSONObject(i));
				owner.creditCards.add(card);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (callback != null)
			callback.onSuccess();
	}
}
