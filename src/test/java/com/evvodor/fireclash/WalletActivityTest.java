/*
 * Checks that the wallet shows the balance fetched for the signed-in user and that each of its two
 * tiles opens a withdraw screen.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

	@Test
	public void showsBalanceAndOpensBothWithdrawScreens() {
		Backend.start();
		Screens.signedIn("1");
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		TextView balance = wallet.findViewById(R.id.textview3);
		// get_balance.php answers with deposit plus winning balance, 270 for user 1, and the text
		// shows it only after that answer arrives.
		Screens.waitFor("balance", () -> balance.getText().toString().equals("270"));
		wallet.findViewById(R.id.linear4).performClick();
		Screens.open(ActivityWithdrawActivity.class);
		wallet.findViewById(R.id.linear5).performClick();
		Screens.open(Withdrawal2Activity.class);
	}
}
