package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import backend.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Screens.signedIn("1");
	}

	@Test
	public void withoutDeviceTokenBothScreensCloseAfterTheWithdrawal() {
		ActivityWithdrawActivity first = Robolectric.buildActivity(ActivityWithdrawActivity.class).setup().get();
		Screens.waitForAccessToken(first);
		Screens.row(first.findViewById(R.id.listview1), 0).performClick();
		Screens.row(first.findViewById(R.id.listview2), 0).performClick();
		((EditText) first.findViewById(R.id.enter_upi_id_ed)).setText("player1@upi.example");
		first.findViewById(R.id.withdraw_btn_ly).performClick();
		Screens.waitFor("first screen closed", first::isFinishing);

		Withdrawal2Activity second = Robolectric.buildActivity(Withdrawal2Activity.class).setup().get();
		Screens.waitForAccessToken(second);
		Screens.row(second.findViewById(R.id.listview2), 0).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.ed1)).setText("Player One");
		((EditText) form.findViewById(R.id.ed2)).setText("player1@upi.example");
		form.findViewById(R.id.NEXT).performClick();
		Screens.waitFor("second screen closed", second::isFinishing);
		assertEquals(3, backend.db().getAsJsonArray("withdrawals").size());
		assertTrue(backend.sent().isEmpty());
	}

	@Test
	public void accessTokenRefusedForBadKeyOrForeignAssertion() throws IOException {
		JsonObject account = serviceAccount();
		account.addProperty("private_key", "-----BEGIN PRIVATE KEY-----\nbm90IGEga2V5\n-----END PRIVATE KEY-----\n");
		assertTrue(token(account).startsWith("error:"));
		account = serviceAccount();
		account.addProperty("client_email", "someone-else@fire-clash-local.iam.example");
		String refused = token(account);
		assertTrue(refused, refused.matches("error:HTTP 400: .*iss is not the service account.*"));
	}

	@Test
	public void senderNeedsAnIssuedTokenAndAddressesTopics() throws IOException {
		HashMap<String, Object> data = new HashMap<>();
		data.put("title", "Results");
		data.put("round", 3);
		Result unknown = new Result();
		FCMNotificationSender.sendNotification(data, "", "device-token", "fire-clash-local", "made-up-token", unknown);
		Screens.waitFor("refusal", () -> unknown.value != null);
		assertTrue(unknown.value, unknown.value.startsWith("error:") && unknown.value.contains("UNAUTHENTICATED"));
		assertTrue(backend.sent().isEmpty());

		String accessToken = JsonParser.parseString(token(serviceAccount()).substring(3)).getAsJsonObject().get("access_token").getAsString();
		Result topic = new Result();
		FCMNotificationSender.sendNotification(data, "results", "device-token", "fire-clash-local", accessToken, topic);
		Screens.waitFor("send", () -> topic.value != null);
		assertTrue(topic.value, topic.value.startsWith("ok:"));
		JsonObject sent = backend.sent().get(0);
		assertEquals("results", sent.get("topic").getAsString());
		assertFalse(sent.has("token"));
		assertEquals("3", sent.getAsJsonObject("data").get("round").getAsString());
	}

	private static JsonObject serviceAccount() throws IOException {
		try (InputStream in = Screens.app().getAssets().open("service-account.json")) {
			return JsonParser.parseString(SketchwareUtil.copyFromInputStream(in)).getAsJsonObject();
		}
	}

	private static String token(JsonObject account) {
		Result result = new Result();
		AccessTokenGenerator.generateToken(new ByteArrayInputStream(account.toString().getBytes(StandardCharsets.UTF_8)), result);
		Screens.waitFor("token answer", () -> result.value != null);
		return result.value;
	}

	private static class Result implements AccessTokenGenerator.onTokenResponse, FCMNotificationSender.onResponse {
		String value;

		@Override
		public void onSuccess(String response) {
			value = "ok:" + response;
		}

		@Override
		public void onError(String error) {
			value = "error:" + error;
		}
	}
}
