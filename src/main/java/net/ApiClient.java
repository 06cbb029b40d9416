package net;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * The company API on Volley. The server address is the one setting R.string.server_url.
 * request(...) sends a GET with its params in the query; post(...) sends them as a form.
 * Every reply is {"code":0,"msg":"...","data":{...}}: code 0 hands "data" (an empty object when
 * absent) to onSuccess, any other code goes to onFailure(code), and a network or parse error to
 * onFailure(-1). With raw set, onSuccess gets the whole reply, whatever its code.
 */
public class ApiClient {

	public static String url(String path) {
		return BaseApplication.getInstance().getString(R.string.server_url) + path;
	}

	public static void request(String path, Map params, ApiJsonCallback callback) {
		request(path, params, callback, null, false);
	}

	public static void request(String path, Map params, ApiJsonCallback callback, String tag) {
		request(path, params, callback, tag, false);
	}

	public static void request(String path, Map params, ApiJsonCallback callback, String tag,
			boolean raw) {
		Uri.Builder builder = Uri.parse(url(path)).buildUpon();
		if (params != null) {
			for (Object key : params.keySet()) {
				builder.appendQueryParameter(key.toString(), String.valueOf(params.get(key)));
			}
		}
		send(new ApiRequest(Request.Method.GET, builder.toString(), null, callback, raw), tag);
	}

	public static void post(String path, Map params, ApiJsonCallback callback, String tag) {
		post(path, params, callback, tag, false);
	}

	public static void post(String path, Map params, ApiJsonCallback callback, String tag,
			boolean raw) {
		send(new ApiRequest(Request.Method.POST, url(path), params, callback, raw), tag);
	}

	public static void cancelAll(String tag) {
		BaseApplication.getInstance().cancelRequests(tag);
	}

	private static void send(ApiRequest request, String tag) {
		request.setShouldCache(false);
		BaseApplication.getInstance().addRequest(request, tag);
	}

	static class ApiRequest extends Request<JSONObject> {
		private final Map params;
		private final ApiJsonCallback callback;
		private final boolean raw;

		ApiRequest(int method, String url, Map params, ApiJsonCallback callback, boolean raw) {
			super(method, url, new ApiErrorListener(callback));
			this.params = params;
			this.callback = callback;
			this.raw = raw;
		}

		@Override
		protected Map<String, String> getParams() {
			return params;
		}

		@Override
		protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
			try {
				JSONObject reply = new JSONObject(new String(response.data, "UTF-8"));
				return Response.success(reply, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(JSONObject reply) {
			int code = reply.optInt("code", -1);
			if (raw) {
				callback.onSuccess(reply);
			} else if (code == 0) {
				JSONObject data = reply.optJSONObject("data");
				callback.onSuccess(data != null ? data : new JSONObject());
			} else {
				callback.onFailure(code);
			}
		}
	}

	static class ApiErrorListener implements Response.ErrorListener {
		private final ApiJsonCallback callback;

		ApiErrorListener(ApiJsonCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			callback.onFailure(-1);
		}
	}
}
