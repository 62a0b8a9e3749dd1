/*
 * Tests the second withdraw screen. It checks the form's refusal of empty fields, the backend's
 * refusal when the amount exceeds the winning balance, and a successful request. For that request
 * it checks the stored record, the balance change and the push message the backend receives.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Withdrawal2ActivityTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
	}

	@Test
	public void validationAndRefusalMessages() {
		Screens.signedIn("4");
		Withdrawal2Activity screen = Robolectric.buildActivity(Withdrawal2Activity.class).setup().get();
		Dialog form = open(screen, 1);
		form.findViewById(R.id.NEXT).performClick();
		assertEquals("Please Fill All The Details.", Screens.toast());
		// Both toasts have the same text, so clearing here makes the next check fail if the second
		// click shows nothing.
		ShadowToast.reset();
		((EditText) form.findViewById(R.id.ed1)).setText("Player Four");
		form.findViewById(R.id.NEXT).performClick();
		assertEquals("Please Fill All The Details.", Screens.toast());
		((EditText) form.findViewById(R.id.ed2)).setText("player4@upi.example");
		form.findViewById(R.id.NEXT).performClick();
		Screens.waitForToast("Insufficient winning balance");
		// withdraw() appends only after its checks pass, so the list still holds just its seeded
		// entry.
		assertEquals(1, backend.db().getAsJsonArray("withdrawals").size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void validRequestIsRecordedAndPushedToTheDevice() {
		// Hands the service a device token as FCM would; the push that follows the withdrawal is
		// expected to go to this token.
		Robolectric.buildService(FCMService.class).create().get().onNewToken("device-token-2");
		Screens.signedIn("1");
		Withdrawal2Activity screen = Robolectric.buildActivity(Withdrawal2Activity.class).setup().get();
		// The backend keeps a push only if its bearer token came from its /token route, so the
		// form is sent only once the screen holds that token.
		Screens.waitForAccessToken(screen);
		ListView packages = screen.findViewById(R.id.listview2);
		assertEquals(Arrays.asList("UPI", "100 COINS = 10 INR", "10 INR"), Screens.texts(Screens.row(packages, 0)));
		Dialog form = open(screen, 0);
		((EditText) form.findViewById(R.id.ed1)).setText("Player One");
		((EditText) form.findViewById(R.id.ed2)).setText("player1@upi.example");
		form.findViewById(R.id.NEXT).performClick();
		Screens.waitFor("screen closed", screen::isFinishing);

		JsonArray withdrawals = backend.db().getAsJsonArray("withdrawals");
		JsonObject request = withdrawals.get(withdrawals.size() - 1).getAsJsonObject();
		assertEquals("1|Player One|player1@upi.example|10|Upi", String.join("|", request.get("user_id").getAsString(), request.get("withdrawer_name").getAsString(),
				request.get("upi_id").getAsString(), request.get("amount").getAsString(), request.get("withdrawal_type").getAsString()));
		// The recorded amount of 10 is taken from winning_balance alone, leaving 110.
		assertEquals("110", backend.db().getAsJsonArray("users").get(0).getAsJsonObject().get("winning_balance").getAsString());
		List<JsonObject> sent = backend.sent();
		assertEquals(1, sent.size());
		assertEquals("device-token-2", sent.get(0).get("token").getAsString());
		JsonObject data = sent.get(0).getAsJsonObject("data");
		assertEquals("Withdrawal Added Successfully \uD83D\uDE00", data.get("title").getAsString());
		assertEquals("Withdrawal Added Successfully For Fire Clash.", data.get("body").getAsString());
	}

	/**
	 * Tapping a package row opens the form dialog, and the newest dialog is taken to be that form.
	 */
	private static Dialog open(Withdrawal2Activity screen, int row) {
		Screens.row(screen.findViewById(R.id.listview2), row).performClick();
		return ShadowDialog.getLatestDialog();
	}
}
