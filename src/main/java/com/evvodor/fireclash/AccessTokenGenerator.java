package com.evvodor.fireclash;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** Trades the service account's key for an OAuth access token through a signed JWT. */
public class AccessTokenGenerator {

	public interface onTokenResponse {
		void onSuccess(String response);
		void onError(String error);
	}

	public static void generateToken(InputStream serviceAccountJson, final onTokenResponse callback) {
		String json = SketchwareUtil.copyFromInputStream(serviceAccountJson);
		try {
			JsonObject account = JsonParser.parseString(json).getAsJsonObject();
			String body = "grant_type=" + URLEncoder.encode("urn:ietf:params:oauth:grant-type:jwt-bearer", "UTF-8") + "&assertion=" + URLEncoder.encode(signedJwt(account), "UTF-8");
			FCMNotificationSender.post(account.get("token_uri").getAsString(), "application/x-www-form-urlencoded", null, body, callback::onSuccess, callback::onError);
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onError(e.toString()));
		}
	}

	private static String signedJwt(JsonObject account) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		JsonObject claims = new JsonObject();
		claims.addProperty("iss", account.get("client_email").getAsString());
		claims.addProperty("scope", "https://www.googleapis.com/auth/firebase.messaging");
		claims.addProperty("aud", account.get("token_uri").getAsString());
		claims.addProperty("iat", now);
		claims.addProperty("exp", now + 3600);
		String unsigned = base64Url("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
		String pem = account.get("private_key").getAsString().replace("-----BEGIN PRIVATE KEY-----", "").replace("-----END PRIVATE KEY-----", "").replaceAll("\\s", "");
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT))));
		signature.update(unsigned.getBytes(StandardCharsets.UTF_8));
		return unsigned + "." + base64Url(signature.sign());
	}

	private static String base64Url(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
