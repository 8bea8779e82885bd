/*
 * Passes Volley's error callback to ApiClient.handleError, together with the observer and context
 * captured when the listener was created.
 */
package com.ralderel.hjb.api;

import rx.Subscriber;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListener implements Response.ErrorListener {
	private final Subscriber observer;
	private final Context context;

	private ErrorListener(Subscriber observer, Context context) {
		this.observer = observer;
		this.context = context;
	}

	public static Response.ErrorListener create(Subscriber observer, Context context) {
		return new ErrorListener(observer, context);
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		// The same observer that started the request receives the error.
		ApiClient.handleError(observer, context, error);
	}
}
