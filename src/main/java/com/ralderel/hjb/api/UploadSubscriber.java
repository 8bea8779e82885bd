package com.ralderel.hjb.api;

import rx.Observable;
import rx.Subscriber;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * path already holds the full URL, prefixed with baseUrl. Each call of call(Object) runs doUpload
 * synchronously on the calling thread, and the argument must be a Subscriber.
 */
final class UploadSubscriber implements Observable.OnSubscribe {
	private final String path;
	private final Map params;
	private final Context context;
	private final File file;
	private final String fieldName;
	private final String contentType;

	private UploadSubscriber(String path, Map params, File file, String fieldName, String contentType, Context api) {
		this.path = path;
		this.params = params;
		this.file = file;
		this.fieldName = fieldName;
		this.contentType = contentType;
		this.context = api;
	}

	public static Observable.OnSubscribe create(String path, Map params, File file, String fieldName, String contentType, Context api) {
		return new UploadSubscriber(path, params, file, fieldName, contentType, api);
	}

	@Override
	public void call(Object o) {
		ApiClient.doUpload(path, params, file, fieldName, contentType, context, (Subscriber) o);
	}
}
