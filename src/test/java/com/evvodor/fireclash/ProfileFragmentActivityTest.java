package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void showsStatsBalanceSharesAndLogsOut() {
		Screens.signedIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = Screens.homeTab(home, R.id.Menu3, ProfileFragmentActivity.class).getView();
		TextView balance = tab.findViewById(R.id.balance), username = tab.findViewById(R.id.username_txt);
		Screens.waitFor("stats, balance, refer code and settings", () -> balance.getText().length() > 0 && username.getText().length() > 0
				&& Screens.app().getSharedPreferences("promo", Context.MODE_PRIVATE).contains("promo")
				&& Screens.app().getSharedPreferences("setting", Context.MODE_PRIVATE).contains("refer_txt"));
		assertEquals("PlayerOne", username.getText().toString());
		assertEquals("12", ((TextView) tab.findViewById(R.id.Matches_played_0)).getText().toString());
		assertEquals("34", ((TextView) tab.findViewById(R.id.Total_kill_0)).getText().toString());
		assertEquals("120", ((TextView) tab.findViewById(R.id.Win_amount_0)).getText().toString());
		assertEquals("270", balance.getText().toString());
		tab.findViewById(R.id.option_14).performClick();
		Intent share = Screens.started(home).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Play Fire Clash matches and win prizes. Sign up with my refer code: PLAYER1", share.getStringExtra(Intent.EXTRA_TEXT));
		tab.findViewById(R.id.option_17).performClick();
		Screens.waitFor("logout", home::isFinishing);
		assertEquals(MainActivity.class.getName(), Screens.started(home).getComponent().getClassName());
		assertTrue(ShadowToast.showedToast("Logged out successfully"));
	}

	@Test
	public void unknownUserShowsMessageAndZeroBalance() {
		Screens.signedIn("99");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = Screens.homeTab(home, R.id.Menu3, ProfileFragmentActivity.class).getView();
		TextView balance = tab.findViewById(R.id.balance);
		Screens.waitFor("message and balance", () -> ShadowToast.showedToast("User not found") && balance.getText().length() > 0);
		assertEquals("0", balance.getText().toString());
		assertEquals("", ((TextView) tab.findViewById(R.id.username_txt)).getText().toString());
	}
}
