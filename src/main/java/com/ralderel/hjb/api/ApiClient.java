/*
 * Builds Rx Observables for the app's HTTP API. Endpoint methods call request, which adds the
 * common params and the signature, then wraps a RequestSubscriber so that each subscription runs
 * performRequest on an io thread and queues a Volley ParamsRequest. The Success and Error
 * listeners route the reply through handleResponse or handleError to the same Subscriber, which is
 * observed on the main thread. upload takes a separate path: UploadSubscriber runs doUpload, which
 * posts multipart data over HttpURLConnection and reuses parseResponse. baseUrl is shared static
 * state that is read when each request is built.
 */
package com.ralderel.hjb.api;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ralderel.common.ApiException;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.ImageLoaderUtils;
import com.ralderel.haojie.AppConfig;
import com.ralderel.haojie.AppLog;
import com.ralderel.haojie.HaojieApplication;
import com.ralderel.haojie.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class ApiClient {

	/**
	 * Prefix for every endpoint path, so it must be set before the first subscription. Paths have
	 * no leading slash, so a value ending in / gives .../l/login.
	 */
	public static String baseUrl;

	/**
	 * Common params are added and signed once, here, when the Observable is built, not on each
	 * subscription, and the caller's map is changed in place. Subscribing twice sends two requests
	 * with the same signed params.
	 */
	private static <T> Observable<T> request(Context context, String path, int method, Map<String, String> params) {
		return Observable.create(RequestSubscriber.create(method, path, context, addCommonParams(context, params)))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


	/**
	 * Runs once per subscription. method reaches ParamsRequest twice: Volley uses it to choose GET
	 * or POST, and the stored copy tells getUrl to move params into the query string. The
	 * listeners hold this observer, so the reply reaches the subscriber that started the request.
	 */
	static void performRequest(final int method, String path, final Context context, final Map params, final Subscriber observer) {
		Request request = new ParamsRequest(method, baseUrl + path,
				SuccessListener.create(observer, context),
				ErrorListener.create(observer, context),
				params, method);

		ImageLoaderUtils.getInstance(context).getQueue().add(request);
	}


	static void handleResponse(Subscriber observer, Context context, String response) {
		parseResponse(response, observer, context);
	}

	/**
	 * error may be null, and is then not logged. The Volley detail is only logged; the observer
	 * always gets a plain network_error ApiException with no return code.
	 */
	static void handleError(Subscriber observer, Context context, VolleyError error) {
		if (error != null) {
			AppLog.error(error);
		}
		observer.onError(new ApiException(context.getString(R.string.network_error)));
	}

	/**
	 * Needs a non-null, mutable map. It fills version_code (1), app and device_guid only when they
	 * are missing, so values from the caller win, and then signs. For example, {phone=x} becomes
	 * {phone=x, version_code=1, app=…, device_guid=…, sn=signature of those four}.
	 */
	private static Map<String, String> addCommonParams(Context context, Map<String, String> origin) {
		if (!origin.containsKey("version_code")) {
			origin.put("version_code", String.valueOf(1));
		}
		if (!origin.containsKey("app")) {
			origin.put("app", AppConfig.userAgentTag);
		}
		if (!origin.containsKey("device_guid")) {
			origin.put("device_guid", ((HaojieApplication) context.getApplicationContext()).deviceId);
		}

		// the signature is computed over all other params
		origin.remove("sn");
		// Because sn was removed first, a map reused from an earlier call is signed without its
		// old sn and then gets a fresh one.
		origin.put("sn", IntentUtils.sign(origin, AppConfig.signKey));
		return origin;
	}


	/**
	 * A missing or zero return_code means success: the data value, or null when it is absent, is
	 * emitted once and the stream completes. Any other code becomes an ApiException with
	 * return_msg (network_error when that is empty), the code and the data object. For example,
	 * {"return_code":1001,"return_msg":""} gives network_error, 1001, null. Text that fails to
	 * parse also ends in network_error.
	 */
	private static <T> void parseResponse(String result, Subscriber<? super T> observer, Context context) {
		try {
			JSONObject response = new JSONObject(result);

			int returnCode = response.optInt("return_code");
			if (returnCode == 0) {
				// The cast is unchecked, so data of any JSON type reaches onNext without
				// conversion.
				observer.onNext((T) response.opt("data"));
				observer.onCompleted();
			} else {
				String msg = response.optString("return_msg");
				msg = TextUtils.isEmpty(msg) ? context.getString(R.string.network_error) : msg;
				JSONObject data = response.optJSONObject("data");
				observer.onError(new ApiException(msg, returnCode, data));
			}

		} catch (Exception e) {
			AppLog.error(e);
			observer.onError(new ApiException(context.getString(R.string.network_error)));
		}

	}

	/**
	 * Unlike request, params are sent as given, without the common params or sn. baseUrl is read
	 * here, when the Observable is built.
	 */
	public static Observable<JSONObject> upload(Context context, Map<String, String> params, String name, String contentType, File uploadFile) {
		return Observable.create(UploadSubscriber.create(baseUrl + "l/upload", params, uploadFile, name, contentType, context))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	// Sends the file followed by the params as a multipart/form-data POST.
	static void doUpload(final String urlString, Map<String, String> params, File uploadFile, String name, String contentType, Context context, Subscriber observer) {

		HttpURLConnection conn = null;
		String resultString = "";
		String tmpString;
		final String NEWLINE = "\r\n";
		final String PREFIX = "--";
		// A random UUID without dashes gives 32 hex characters, which makes a clash with the file
		// or param content unlikely.
		final String BOUNDARY = UUID.randomUUID().toString().replaceAll("-", "");

		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Connecting and reading each time out after 60 seconds; a timeout throws and is
			// handled by the catch below.
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// Same User-Agent as ParamsRequest.getHeaders, so uploads and queued requests identify
			// themselves the same way.
			conn.setRequestProperty("User-Agent", "volley/1.0.0" + IntentUtils.userAgent(AppConfig.userAgentTag, "HJB", "1.0.0"));
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			StringBuilder sb;

			// Header of the file part, which comes first. It ends with an empty line before the
			// raw bytes, as multipart requires, and is written as UTF-8 so a non-ASCII filename
			// keeps its bytes.
			sb = new StringBuilder();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(NEWLINE);
			sb.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
					+ uploadFile.getName() + "\"" + NEWLINE);
			sb.append("Content-Type: " + contentType + NEWLINE);
			sb.append("Content-Transfer-Encoding: binary" + NEWLINE);

			sb.append(NEWLINE);
			dos.write(sb.toString().getBytes("UTF-8"));

			try (FileInputStream fis = new FileInputStream(uploadFile)) {
				byte[] data = new byte[2048];
				int len = 0;
				// read returns -1 at end of file, which ends the copy; try-with-resources closes
				// the file even if a write fails.
				while ((len = fis.read(data)) > 0) {
					dos.write(data, 0, len);
				}
			}
			// This CRLF ends the file body before the next boundary line.
			dos.writeBytes(NEWLINE);

			Set<String> set = params.keySet();
			Iterator<String> it = set.iterator();
			// One text/plain part per param, in map iteration order; a null value throws and is
			// reported through the catch.
			while (it.hasNext()) {
				String key = it.next();
				String value = params.get(key);

				sb = new StringBuilder();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(NEWLINE);
				sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + NEWLINE);
				sb.append("Content-Type: text/plain" + NEWLINE);

				sb.append(NEWLINE);
				dos.writeBytes(sb.toString());
				dos.write(value.getBytes("UTF-8"));
				dos.writeBytes(NEWLINE);

			}

			// The closing delimiter --BOUNDARY-- ends the multipart body, and flush sends the
			// buffered bytes before the response is read.
			sb = new StringBuilder();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(PREFIX);
			sb.append(NEWLINE);
			dos.writeBytes(sb.toString());
			dos.flush();

			// getResponseCode completes the request. Any code other than 200 reports network_error
			// and returns, and finally still disconnects.
			if (conn.getResponseCode() != 200) {
				AppLog.info("上传错误，返回http code异常 " + conn.getResponseCode());
				observer.onError(new ApiException(context.getString(R.string.network_error)));
				return;
			}

			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(isr);

			StringBuilder respBuilder = new StringBuilder();

			// Lines are joined again with \n before JSON parsing, which JSONObject accepts as
			// whitespace.
			while ((tmpString = bufferedReader.readLine()) != null) {
				respBuilder.append(tmpString).append("\n");
			}
			resultString = respBuilder.toString();
			parseResponse(resultString, observer, context);

		} catch (Exception e) {
			// Failures here reach the observer as the raw exception, not wrapped in ApiException
			// as in parseResponse.
			AppLog.error(e);
			observer.onError(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Each endpoint below is a fixed path under baseUrl plus a method: GET endpoints carry their
	 * params in the URL query, and POST endpoints carry them in the form body.
	 */
	public static Observable<JSONObject> login(Context context, Map<String, String> params) {
		return request(context, "l/login", Request.Method.POST, params);
	}

	public static Observable<JSONObject> startup(Context context, Map<String, String> params) {
		return request(context, "l/startup", Request.Method.GET, params);
	}

	public static Observable<JSONObject> sendSms(Context context, Map<String, String> params) {
		return request(context, "sms", Request.Method.POST, params);
	}

	public static Observable<JSONObject> logout(Context context, Map<String, String> params) {
		return request(context, "l/logout", Request.Method.POST, params);
	}

	public static Observable<JSONObject> getOrderList(Context context, Map<String, String> params) {
		return request(context, "l/order/list", Request.Method.POST, params);
	}

	public static Observable<JSONObject> updateOrder(Context context, Map<String, String> params) {
		return request(context, "l/order/update", Request.Method.POST, params);
	}

	public static Observable<JSONObject> getLoanDetail(Context context, Map<String, String> params) {
		return request(context, "l/loan/detail", Request.Method.GET, params);
	}

	public static Observable<JSONObject> getLoanList(Context context, Map<String, String> params) {
		return request(context, "l/loan/list", Request.Method.GET, params);
	}

	public static Observable<JSONObject> pickLoan(Context context, Map<String, String> params) {
		return request(context, "l/loan/pick", Request.Method.POST, params);
	}

	public static Observable<JSONObject> getVerifiedInfo(Context context, Map<String, String> params) {
		return request(context, "l/verified/info", Request.Method.GET, params);
	}

	public static Observable<JSONObject> applyVerified(Context context, Map<String, String> params) {
		return request(context, "l/verified/apply", Request.Method.POST, params);
	}

	public static Observable<JSONObject> getInfo(Context context, Map<String, String> params) {
		return request(context, "l/info", Request.Method.GET, params);
	}

	public static Observable<JSONObject> registerPush(Context context, Map<String, String> params) {
		return request(context, "push/register", Request.Method.POST, params);
	}
}
