package com.ralderel.hjb.api;

import rx.Observable;
import rx.Subscriber;

import android.content.Context;

import java.util.Map;

/**
 * Queues the Volley request only when call(Object) is called, once per call. The argument must be a
 * Subscriber.
 */
final class RequestSubscriber implements Observable.OnSubscribe {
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

	public static Observable.OnSubscribe create(int method, String path, Context api, Map params) {
		return new RequestSubscriber(method, path, api, params);
	}


	@Override
	public void call(Object o) {
		ApiClient.performRequest(method, path, context, params, (Subscriber) o);
	}
}
