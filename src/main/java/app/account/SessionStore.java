/*
 * Declares submitting login and registration from an OrderInfo and refreshing a user's sso token,
 * each reporting through a ResultCallback, plus accessors for the current token and user id.
 */
package app.account;

import net.ResultCallback;

public interface SessionStore {
	void submitLogin(OrderInfo order, ResultCallback callback, String token);

	void submitRegister(OrderInfo order, ResultCallback callback,
			String token);

	void refreshToken(String userId, String ssoToken,
			ResultCallback callback, String token);

	String getToken();

	String getUserId();
}
