package net;

import org.json.JSONObject;

/**
 * Receives what ApiClient hands on from a reply: its "data" object, or the whole reply when the
 * request was raw.
 */
public interface ApiJsonCallback {
	public void onSuccess(JSONObject json);

	public void onFailure(int errorCode);
}
