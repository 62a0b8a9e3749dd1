package com.evvodor.fireclash;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Sends a data message through FCM HTTP v1. */
public class FCMNotificationSender {

	public interface onResponse {
		void onSuccess(String response);
		void onError(String error);
	}

	public static void sendNotification(HashMap<String, Object> data, String topic, String token, String projectId, String accessToken, final onResponse callback) {
		JsonObject fields = new JsonObject();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			fields.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
		}
		JsonObject message = new JsonObject();
		if (topic != null && !topic.isEmpty()) {
			message.addProperty("topic", topic);
		} else {
			message.addProperty("token", token);
		}
		message.add("data", fields);
		JsonObject root = new JsonObject();
		root.add("message", message);
		String endpoint = System.getProperty("fcm.base", "https://fcm.googleapis.com/") + "v1/projects/" + projectId + "/messages:send";
		post(endpoint, "application/json; charset=utf-8", "Bearer " + accessToken, root.toString(), callback::onSuccess, callback::onError);
	}

	/** POSTs the body off the main thread; a 2xx answer's body goes to success, anything else to error, on the main thread. */
	static void post(final String endpoint, final String contentType, final String authorization, final String body, final Consumer<String> success, final Consumer<String> error) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				if (authorization != null) connection.setRequestProperty("Authorization", authorization);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
				int code = connection.getResponseCode();
				InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
				String response = in == null ? "" : SketchwareUtil.copyFromInputStream(in);
				connection.disconnect();
				if (code / 100 == 2) {
					handler.post(() -> success.accept(response));
				} else {
					handler.post(() -> error.accept("HTTP " + code + ": " + response));
				}
			} catch (Exception e) {
				handler.post(() -> error.accept(e.toString()));
			}
		}).start();
	}
}
