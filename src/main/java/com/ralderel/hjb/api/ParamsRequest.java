/*
 * Volley string request that adds the app's User-Agent and places params by method: getParams
 * supplies them as the POST form body, and getUrl moves them into the query string for GET.
 */
package com.ralderel.hjb.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralderel.common.IntentUtils;
import com.ralderel.haojie.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

final class ParamsRequest extends StringRequest {
	final Map params;
	final int method;

	/**
	 * method and method1 receive the same value from ApiClient; the stored copy drives getUrl.
	 */
	ParamsRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map params, int method1) {
		super(method, url, listener, errorListener);
		this.params = params;
		this.method = method1;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Copies the base headers into a new map before adding User-Agent, so the map from super
		// is never changed.
		Map<String, String> map = new HashMap<>(super.getHeaders());
		map.put("User-Agent", "volley/1.0.0" + IntentUtils.userAgent(AppConfig.userAgentTag, "HJB", "1.0.0"));
		return map;
	}

	// GET requests carry their params in the query string
	@Override
	public String getUrl() {
		String url = super.getUrl();
		if (method != Method.GET) {
			return url;
		}
		// Each entry becomes key=value& with UTF-8 URL encoding, then the last & is dropped. For
		// example, {a=1, b=x y} gives a=1&b=x+y, in map iteration order. The empty check keeps
		// deleteCharAt from running on an empty builder.
		if (params != null && !params.isEmpty()) {
			StringBuilder encodeParams = new StringBuilder();
			for (Map.Entry<String, String> entry : ((Map<String, String>) params).entrySet()) {
				try {
					encodeParams.append(URLEncoder.encode(entry.getKey(), "utf-8"))
							.append("=")
							.append(URLEncoder.encode(entry.getValue(), "utf-8"))
							.append("&");
				} catch (UnsupportedEncodingException uee) {
					uee.printStackTrace();
				}
			}
			encodeParams.deleteCharAt(encodeParams.length() - 1);

			url = IntentUtils.appendQuery(url, encodeParams.toString());
		}
		return url;
	}
}
