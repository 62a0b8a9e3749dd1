/*
 * Sends an HTTP request on a new background thread and hands back either the body and headers or
 * the exception message. setParams stores a parameter map and an encoding type, and
 * startRequestNetwork copies them when it is called, so later changes to the caller's map do not
 * reach a request already started. GET puts the parameters in the query string. Other methods send
 * them as a form body, or as JSON when the type is 1.
 */
package com.evvodor.fireclash;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs an HTTP request off the main thread and answers on the activity's UI thread. */
public class RequestNetwork {

	private final Activity activity;
	private HashMap<String, Object> params = new HashMap<>();
	private int requestType = 0;

	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		void onErrorResponse(String tag, String message);
	}

	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}

	public void setParams(HashMap<String, Object> params, int requestType) {
		this.params = params;
		this.requestType = requestType;
	}

	public void startRequestNetwork(final String method, final String url, final String tag, final RequestListener listener) {
		// Copied on the calling thread before the worker starts; SelectSlotActivity clears its map
		// right after calling, and this copy keeps that from emptying the request.
		final HashMap<String, Object> sent = params == null ? new HashMap<>() : new HashMap<>(params);
		final int type = requestType;
		new Thread(() -> {
			try {
				String target = url;
				String body = null;
				if (method.equals("GET")) {
					// Uses & when the URL already has a query, e.g. "a.php?userId=7" with {x=1}
					// becomes "a.php?userId=7&x=1".
					if (!sent.isEmpty()) target += (url.contains("?") ? "&" : "?") + form(sent);
				} else {
					// Non-GET methods always send a body: an empty map gives "" as a form or "{}"
					// as JSON.
					body = type == 1 ? new Gson().toJson(sent) : form(sent);
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
				connection.setRequestMethod(method);
				if (body != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", type == 1 ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
				}
				int code = connection.getResponseCode();
				// Codes of 400 and above are read from the error stream, so a server error still
				// reaches onResponse, not onErrorResponse. A null error stream gives an empty
				// response.
				InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
				String response = in == null ? "" : SketchwareUtil.copyFromInputStream(in);
				HashMap<String, Object> headers = new HashMap<>();
				for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
					// HttpURLConnection lists the status line under a null key, which is skipped.
					// For a repeated header, getHeaderField keeps only the last value.
					if (header.getKey() != null) headers.put(header.getKey(), connection.getHeaderField(header.getKey()));
				}
				connection.disconnect();
				activity.runOnUiThread(() -> listener.onResponse(tag, response, headers));
			} catch (Exception e) {
				// Every failure, such as a malformed URL or a network error, reaches the listener
				// as its message, which can be null.
				activity.runOnUiThread(() -> listener.onErrorResponse(tag, e.getMessage()));
			}
		}).start();
	}

	private static String form(HashMap<String, Object> map) throws Exception {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (query.length() > 0) query.append('&');
			// Values pass through String.valueOf, so null becomes "null" and numbers keep their
			// Java text form. URLEncoder turns spaces into +.
			query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return query.toString();
	}
}
