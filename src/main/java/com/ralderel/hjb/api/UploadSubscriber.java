package com.ralderel.hjb.api;

import a.e_2;
import a.j;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * path already holds the full URL, prefixed with baseUrl. Each a(Object) call runs doUpload
 * synchronously on the calling thread, and the argument must be a j.
 */
final class UploadSubscriber implements e_2.a_2 {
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

	public static e_2.a_2 create(String path, Map params, File file, String fieldName, String contentType, Context api) {
		return new UploadSubscriber(path, params, file, fieldName, contentType, api);
	}

	@Override
	public void a(Object o) {
		ApiClient.doUpload(path, params, file, fieldName, contentType, context, (j) o);
	}
}
