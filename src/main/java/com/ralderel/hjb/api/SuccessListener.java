/*
 * Passes Volley's success callback to ApiClient.handleResponse, together with the observer and
 * context captured when the listener was created.
 */
package com.ralderel.hjb.api;

import rx.Subscriber;

import android.content.Context;

import com.android.volley.Response;

final class SuccessListener implements Response.Listener {
	private final Subscriber observer;
	private final Context context;

	private SuccessListener(Subscriber observer, Context context) {
		this.observer = observer;
		this.context = context;
	}

	public static Response.Listener create(Subscriber observer, Context context) {
		return new SuccessListener(observer, context);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object response) {
		// ParamsRequest extends StringRequest, so the response is delivered as a String.
		ApiClient.handleResponse(observer, context, (String) response);
	}
}
