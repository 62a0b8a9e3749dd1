package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsFragmentActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Screens.signedIn("1");
	}

	@Test
	public void viewResultAndWatchOpenTheirTargets() {
		MatchhActivity screen = Screens.matches("Battle Royale");
		screen.findViewById(R.id.linear17).performClick();
		ViewPager pager = screen.findViewById(R.id.viewpager1);
		Screens.waitFor("results tab", () -> pager.getCurrentItem() == 2);
		Fragment results = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
		assertTrue(results instanceof ResultsFragmentActivity);
		ListView list = results.getView().findViewById(R.id.listview1);
		Screens.waitFor("results list", () -> list.getAdapter() != null);
		List<View> rows = Screens.rows(list);
		assertEquals(1, rows.size());
		List<String> shown = Screens.texts(rows.get(0));
		assertEquals("BR Solo Finished", shown.get(0));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("WATCH", "VIEW RESULT")));

		rows.get(0).findViewById(R.id.ROOMID).performClick();
		Intent result = Screens.started(screen);
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("106", result.getStringExtra("match_id"));

		rows.get(0).findViewById(R.id.DETAILS).performClick();
		Intent watch = Screens.started(screen);
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("https://video.example/replay/106", watch.getDataString());
	}

	@Test
	public void reusedRowHiddenForAnotherCategoryShowsAgain() {
		MatchhActivity screen = Screens.matches("Battle Royale");
		ListView list = Screens.page(screen.findViewById(R.id.viewpager1), 2).findViewById(R.id.listview1);
		Screens.waitFor("results list", () -> list.getAdapter() != null);
		Screens.app().getSharedPreferences("cat", Context.MODE_PRIVATE).edit().putString("category", "Clash Squad").commit();
		View hidden = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, hidden.findViewById(R.id.cardview1).getVisibility());
		Screens.app().getSharedPreferences("cat", Context.MODE_PRIVATE).edit().putString("category", "Battle Royale").commit();
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, hidden, list).findViewById(R.id.cardview1).getVisibility());
	}
}
