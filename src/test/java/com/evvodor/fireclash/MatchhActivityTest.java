package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchhActivityTest {

	@Test
	public void showsTitleBalanceAndSwitchesItsThreeTabs() {
		Backend.start();
		Screens.signedIn("1");
		Screens.app().getSharedPreferences("cat", Context.MODE_PRIVATE).edit().putString("category", "Battle Royale").commit();
		Intent intent = new Intent(Screens.app(), MatchhActivity.class).putExtra("title", "Battle Royale");
		MatchhActivity matches = Robolectric.buildActivity(MatchhActivity.class, intent).setup().get();
		TextView balance = matches.findViewById(R.id.textview22);
		Screens.waitFor("balance", () -> balance.getText().length() > 0);
		assertEquals("270", balance.getText().toString());
		assertEquals("Battle Royale", ((TextView) matches.findViewById(R.id.textview21)).getText().toString());
		ViewPager pager = matches.findViewById(R.id.viewpager1);
		TextView[] labels = {matches.findViewById(R.id.textview18), matches.findViewById(R.id.textview19), matches.findViewById(R.id.textview20)};
		int[] tabs = {R.id.linear15, R.id.linear16, R.id.linear17};
		Class<?>[] pages = {OngoingFragmentActivity.class, UpcomingFragmentActivity.class, ResultsFragmentActivity.class};
		assertEquals(1, pager.getCurrentItem());
		for (int tab : new int[] {1, 0, 2, 1}) {
			matches.findViewById(tabs[tab]).performClick();
			Screens.waitFor("tab " + tab, () -> pager.getCurrentItem() == tab);
			Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
			assertTrue(pages[tab].isInstance(shown));
			assertTrue(shown.getView().isShown());
			for (int i = 0; i < 3; i++) {
				assertEquals("label " + i + " on tab " + tab, i == tab ? Color.WHITE : 0xFFBDBDBD, labels[i].getCurrentTextColor());
			}
		}
		matches.findViewById(R.id.imageview2).performClick();
		assertTrue(matches.isFinishing());
	}

	@Test
	public void errorPageShowsZeroBalance() {
		Backend.start();
		Screens.signedIn("1");
		Screens.serverAt(Screens.ERROR_PAGES);
		TextView balance = Screens.matches("Battle Royale").findViewById(R.id.textview22);
		Screens.waitFor("balance", () -> balance.getText().length() > 0);
		assertEquals("0", balance.getText().toString());
	}
}
