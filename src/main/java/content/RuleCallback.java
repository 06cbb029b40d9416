/*
 * Handles the rules response by joining each rules object's content into a new StringBuilder on
 * the owner.
 */
package content;

import org.json.JSONArray;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;
import util.Logger;

class RuleCallback implements ApiJsonCallback {

	final BoardRepository owner;

	private final ResultCallback callback;

	RuleCallback(BoardRepository host, ResultCallback callback) {
		this.owner = host;
		this.callback = callback;
	}

	@Override
	public void onFailure(int status) {
		if (callback != null)
			callback.onFailure(status);
	}

	@Override
	public void onSuccess(JSONObject jsonobj) {
		// A new builder for each response keeps earlier rules from piling up; entries are joined
		// with no separator.
		owner.rules = new StringBuilder();
		Logger.log("========== jsonobj : "+jsonobj);
		// make from json
		try {
			JSONArray blist = jsonobj.getJSONArray("rules");
			for (int i = 0; i < blist.length(); i++) {
				JSONObject bobj = blist.getJSONObject(i);
				owner.rules.append(bobj.getString("content"));
			}
		} catch (Exception e) {
		}

		// Parse errors are swallowed, so onSuccess runs even when only part of the text was
		// appended.
		if (callback != null)
			callback.onSuccess();
	}
}
