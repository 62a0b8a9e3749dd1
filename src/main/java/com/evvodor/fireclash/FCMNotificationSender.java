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
		final String body = root.toString();
		final String endpoint = System.getProperty("fcm.base", "https://fcm.googleapis.com/") + "v1/projects/" + projectId + "/messages:send";
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				connection.setRequestProperty("Authorization", "Bearer " + accessToken);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
				int code = connection.getResponseCode();
				InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
				String response = in == null ? "" : SketchwareUtil.copyFromInputStream(in);
				connection.disconnect();
				if (code / 100 == 2) {
					handler.post(() -> callback.onSuccess(response));
				} else {
					handler.post(() -> callback.onError(response.isEmpty() ? "HTTP " + code : response));
				}
			} catch (Exception e) {
				handler.post(() -> callback.onError(e.toString()));
			}
		}).start();
	}
}
