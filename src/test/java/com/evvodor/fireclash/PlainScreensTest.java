package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

	private static Activity closes(Class<? extends Activity> type, String title) {
		Activity screen = Screens.open(type);
		assertEquals(title, ((TextView) screen.findViewById(R.id.textview1)).getText().toString());
		screen.findViewById(R.id.imageview1).performClick();
		assertTrue(type.getSimpleName(), screen.isFinishing());
		return screen;
	}

	@Test
	public void everyPlainScreenOpensFromItsEntryAndClosesWithItsBackArrow() {
		Backend.start();
		Screens.signedIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = home.findViewById(R.id.viewpager1);
		home.findViewById(R.id.Menu3).performClick();
		Screens.waitFor("profile tab", () -> pager.getCurrentItem() == 2);
		Object[][] options = {
			{R.id.option_1, EditProfile2Activity.class, "Edit Profile"}, {R.id.option_4, MyOrderActivity.class, "My Orders"},
			{R.id.option_6, MyRewardsActivity.class, "My Rewards"}, {R.id.option_7, MyReferralsActivity.class, "My Referrals"},
			{R.id.option_9, TopPlayerActivity.class, "Top Players"}, {R.id.option_10, LeaderboardRefActivity.class, "Referral Leaderboard"},
			{R.id.option_12, AboutUsActivity.class, "About Us"}, {R.id.option_15, TermsAndConditionActivity.class, "Terms and Conditions"},
			{R.id.linear120, ChangeLanguageActivity.class, "Change Language"}};
		for (Object[] option : options) {
			Screens.page(pager, 2).findViewById((int) option[0]).performClick();
			closes(((Class<?>) option[1]).asSubclass(Activity.class), (String) option[2]);
		}

		home.findViewById(R.id.Menu2).performClick();
		ListView cards = Screens.page(pager, 0).findViewById(R.id.listview1);
		Screens.waitFor("more cards", () -> cards.getAdapter() != null);
		Screens.row(cards, 1).findViewById(R.id.cardview1).performClick();
		closes(LuckyDrawActivity.class, "Lucky Draw");

		Screens.app().getSharedPreferences("cat", 0).edit().putString("category", "Battle Royale").commit();
		MatchhActivity matchh = Robolectric.buildActivity(MatchhActivity.class, new Intent().putExtra("title", "Battle Royale")).setup().get();
		matchh.findViewById(R.id.linear17).performClick();
		ListView results = Screens.page((ViewPager) matchh.findViewById(R.id.viewpager1), 2).findViewById(R.id.listview1);
		Screens.waitFor("results list", () -> results.getAdapter() != null);
		Screens.row(results, 0).findViewById(R.id.ROOMID).performClick();
		assertEquals("106", closes(ResultActivity.class, "Result").getIntent().getStringExtra("match_id"));
	}
}
