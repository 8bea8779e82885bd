package com.ralderel.hjb.api;

import a.e_2;
import a.j;

import android.content.Context;

import java.util.Map;

/**
 * Queues the Volley request only when a(Object) is called, once per call. The argument must be a
 * j.
 */
final class RequestSubscriber implements e_2.a_2 {
	private final int method;
	private final String path;
	private final Context context;
	private final Map params;

	private RequestSubscriber(int method, String path, Context api, Map params) {
		this.method = method;
		this.path = path;
		context = api;
		this.params = params;
	}

	public static e_2.a_2 create(int method, String path, Context api, Map params) {
		return new RequestSubscriber(method, path, api, params);
	}


	@Override
	public void a(Object o) {
		ApiClient.performRequest(method, path, context, params, (j) o);
	}
}
