package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OngoingFragmentActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Screens.signedIn("1");
	}

	@Test
	public void watchOpensLinkOrTellsItIsMissing() {
		MatchhActivity screen = Screens.matches("Battle Royale");
		screen.findViewById(R.id.linear15).performClick();
		ViewPager pager = screen.findViewById(R.id.viewpager1);
		Screens.waitFor("ongoing tab", () -> pager.getCurrentItem() == 0);
		Fragment ongoing = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
		assertTrue(ongoing instanceof OngoingFragmentActivity);
		ListView list = ongoing.getView().findViewById(R.id.listview1);
		Screens.waitFor("ongoing list", () -> list.getAdapter() != null);
		List<View> rows = Screens.rows(list);
		assertEquals(2, rows.size());
		assertEquals("BR Solo Live", ((TextView) rows.get(0).findViewById(R.id.TITLE)).getText().toString());
		assertEquals("BR Duo Live", ((TextView) rows.get(1).findViewById(R.id.TITLE)).getText().toString());

		rows.get(0).findViewById(R.id.spectate_btn).performClick();
		Intent watch = Screens.started(screen);
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("https://video.example/watch/104", watch.getDataString());

		rows.get(1).findViewById(R.id.spectate_btn).performClick();
		assertEquals("Watch Link Is Not Provided.", Screens.toast());
		assertNull(Screens.started(screen));
	}

	@Test
	public void numericCountsNullFieldsAndReusedHiddenRows() {
		JsonArray matches = Backend.start().db().getAsJsonArray("matches");
		matches.get(3).getAsJsonObject().addProperty("total_slot", 48);
		JsonObject duo = matches.get(4).getAsJsonObject();
		duo.add("title", JsonNull.INSTANCE);
		duo.add("entry_type", JsonNull.INSTANCE);
		duo.add("watch_link", JsonNull.INSTANCE);
		MatchhActivity screen = Screens.matches("Battle Royale");
		ViewPager pager = screen.findViewById(R.id.viewpager1);
		ListView list = Screens.page(pager, 0).findViewById(R.id.listview1);
		Screens.waitFor("ongoing list", () -> list.getAdapter() != null);
		List<View> rows = Screens.rows(list);
		assertEquals("2/48", ((TextView) rows.get(0).findViewById(R.id.left_joined)).getText().toString());
		assertEquals("Ongoing Match|Solo", ((TextView) rows.get(1).findViewById(R.id.TITLE)).getText() + "|" + ((TextView) rows.get(1).findViewById(R.id.ENTRY_TYPE)).getText());
		rows.get(1).findViewById(R.id.spectate_btn).performClick();
		assertEquals("Watch Link Is Not Provided.", Screens.toast());

		Screens.app().getSharedPreferences("cat", Context.MODE_PRIVATE).edit().putString("category", "Clash Squad").commit();
		View hidden = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, hidden.findViewById(R.id.cardview1).getVisibility());
		Screens.app().getSharedPreferences("cat", Context.MODE_PRIVATE).edit().putString("category", "Battle Royale").commit();
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, hidden, list).findViewById(R.id.cardview1).getVisibility());
	}
}
