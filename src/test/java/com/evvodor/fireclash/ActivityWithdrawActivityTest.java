/*
 * Robolectric tests for the withdrawal form, run against a local test backend started before each
 * test. The first test clicks submit at each stage to check the order of validation toasts, then
 * sends a request the backend refuses. The second registers a device token and submits a valid UPI
 * request. It then checks the stored withdrawal, the new winning balance and the single push sent
 * to that token.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityWithdrawActivityTest {

	private Backend backend;

	@Before
	public void setUp() {
		// Started before each test; tests read its stored data through db() and the pushes it
		// sends through sent().
		backend = Backend.start();
	}

	@Test
	public void validationAndRefusalMessages() {
		// User 4 is signed in; the later insufficient-balance refusal comes from this user's
		// backend data.
		Screens.signedIn("4");
		ActivityWithdrawActivity screen = Robolectric.buildActivity(ActivityWithdrawActivity.class).setup().get();
		View submit = screen.findViewById(R.id.withdraw_btn_ly);
		submit.performClick();
		assertEquals("Please select withdrawal amount", Screens.toast());
		// Row 1 of the amount list is the 50 option, and the screen then shows ₹50 as the amount
		// received.
		Screens.row(screen.findViewById(R.id.listview1), 1).performClick();
		assertEquals("₹50", ((TextView) screen.findViewById(R.id.you_will_get_value_txt)).getText().toString());
		submit.performClick();
		assertEquals("Please select withdrawal method", Screens.toast());
		ListView methods = screen.findViewById(R.id.listview2);
		Screens.row(methods, 0).performClick();
		submit.performClick();
		assertEquals("Please enter your UPI ID", Screens.toast());
		// Row 1 of the method list switches the field to email, which changes its hint and its
		// empty-field message.
		Screens.row(methods, 1).performClick();
		EditText field = screen.findViewById(R.id.enter_upi_id_ed);
		assertEquals("Enter Email ID", field.getHint().toString());
		submit.performClick();
		assertEquals("Please enter your Email ID", Screens.toast());
		field.setText("player4@mail.example");
		submit.performClick();
		Screens.waitForToast("Insufficient winning balance");
		// After the refusal the withdrawals array holds one entry, and the screen stays open.
		assertEquals(1, backend.db().getAsJsonArray("withdrawals").size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void validRequestIsRecordedAndPushedToTheDevice() {
		// The token is registered first; the push checks below expect it as the target.
		Robolectric.buildService(FCMService.class).create().get().onNewToken("device-token-1");
		Screens.signedIn("1");
		ActivityWithdrawActivity screen = Robolectric.buildActivity(ActivityWithdrawActivity.class).setup().get();
		// Waits for the screen's access token before filling in the form.
		Screens.waitForAccessToken(screen);
		Screens.row(screen.findViewById(R.id.listview1), 1).performClick();
		Screens.row(screen.findViewById(R.id.listview2), 0).performClick();
		((EditText) screen.findViewById(R.id.enter_upi_id_ed)).setText("player1@upi.example");
		screen.findViewById(R.id.withdraw_btn_ly).performClick();
		// The screen finishing is the sign that the submission succeeded.
		Screens.waitFor("screen closed", screen::isFinishing);

		JsonArray withdrawals = backend.db().getAsJsonArray("withdrawals");
		JsonObject request = withdrawals.get(withdrawals.size() - 1).getAsJsonObject();
		// Joining user, amount, method and UPI ID with | checks all four in one assertion.
		assertEquals("1|50|upi|player1@upi.example", String.join("|", request.get("user_id").getAsString(), request.get("amount").getAsString(),
				request.get("withdrawal_type").getAsString(), request.get("upi_id").getAsString()));
		// The first user's winning balance reads 70 after the ₹50 withdrawal.
		assertEquals("70", backend.db().getAsJsonArray("users").get(0).getAsJsonObject().get("winning_balance").getAsString());
		List<JsonObject> sent = backend.sent();
		// Exactly one push is sent, to the registered token, with a title and a body naming the
		// amount.
		assertEquals(1, sent.size());
		assertEquals("device-token-1", sent.get(0).get("token").getAsString());
		JsonObject data = sent.get(0).getAsJsonObject("data");
		assertEquals("Withdrawal Added Successfully", data.get("title").getAsString());
		assertEquals("Withdrawal request of ₹50 submitted for Fire Clash.", data.get("body").getAsString());
	}
}
