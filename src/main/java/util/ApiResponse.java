package util;

import org.json.JSONObject;

/**
 * Reads the outcome of a whole API reply, {"code":0,"msg":"...","data":{...}}.
 */
public class ApiResponse {

	public static boolean isSuccess(JSONObject reply) {
		return isSuccess(reply, false);
	}

	/**
	 * True when the reply's code is 0. A reply without a code counts as the given default.
	 */
	public static boolean isSuccess(JSONObject reply, boolean defaultValue) {
		if (reply == null || !reply.has("code")) {
			return defaultValue;
		}
		return reply.optInt("code", -1) == 0;
	}
}
