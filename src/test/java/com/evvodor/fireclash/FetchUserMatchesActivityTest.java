/*
 * Opens the user's matches screen with a "status" extra and reads, for each pager tab, either the
 * listed titles or the empty state. Tabs 0, 1 and 2 stand for ongoing, upcoming and result, and
 * the named tab is selected with its label turned white. Further cases blank fields in the backend
 * data to check fallback titles and entry type. A watch link with no scheme must give a no-app
 * toast, and error pages must make every tab report a parse error.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetchUserMatchesActivityTest {

	/**
	 * Tab label ids in tab order; the selected tab's label is checked for 0xFFFFFFFF.
	 */
	private static final int[] LABELS = {R.id.textview18, R.id.textview19, R.id.textview20};

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * Builds and sets up the screen with the given status extra and returns its pager.
	 */
	private static ViewPager open(String status) {
		FetchUserMatchesActivity screen = Robolectric.buildActivity(FetchUserMatchesActivity.class, new Intent().putExtra("status", status)).setup().get();
		return screen.findViewById(R.id.viewpager1);
	}

	private static List<String> titles(ViewPager pager, int tab) {
		View page = Screens.page(pager, tab);
		ListView list = page.findViewById(R.id.listview1);
		// A tab counts as ready when its list has an adapter or its linear2 empty-state view is
		// shown, since an empty tab never sets an adapter.
		Screens.waitFor("tab " + tab, () -> list.getAdapter() != null || page.findViewById(R.id.linear2).isShown());
		List<String> out = new ArrayList<>();
		// The adapter check in the loop condition yields an empty list for a tab that only shows
		// its empty state.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) Screens.row(list, i).findViewById(R.id.TITLE)).getText().toString());
		}
		return out;
	}

	@Test
	public void opensOnTheNamedTabWithTheUsersJoinedMatches() {
		Screens.signedIn("1");
		String[] statuses = {"ongoing", "upcoming", "result"};
		// Titles expected for user "1" on the ongoing, upcoming and result tabs; the result tab
		// holds two matches.
		List<List<String>> joined = Arrays.asList(Arrays.asList("BR Solo Live"), Arrays.asList("BR Solo Evening"), Arrays.asList("BR Solo Finished", "CS 4v4 Finished"));
		for (int tab = 0; tab < 3; tab++) {
			ViewPager pager = open(statuses[tab]);
			assertEquals(tab, pager.getCurrentItem());
			assertEquals(0xFFFFFFFF, ((TextView) pager.getRootView().findViewById(LABELS[tab])).getCurrentTextColor());
			assertEquals(joined.get(tab), titles(pager, tab));
		}
	}

	@Test
	public void userWithoutJoinsSeesEmptyStateOnEveryTab() {
		// User "3" has joined nothing, so every tab must show the empty state and list no rows.
		Screens.signedIn("3");
		ViewPager pager = open("upcoming");
		for (int tab = 0; tab < 3; tab++) {
			assertEquals(new ArrayList<String>(), titles(pager, tab));
			assertEquals("No matches found", ((TextView) Screens.page(pager, tab).findViewById(R.id.textview1)).getText().toString());
		}
	}

	@Test
	public void nullFieldsShowFallbacksAndUnopenableWatchLinkIsReported() {
		Screens.signedIn("1");
		JsonArray matches = Backend.start().db().getAsJsonArray("matches");
		// Matches 0, 3 and 5 lose their title and entry type before the screen loads. Each tab
		// then uses its own fallback: "Ongoing Match", "Match" and "Match Completed".
		for (int m : new int[] {0, 3, 5}) {
			matches.get(m).getAsJsonObject().add("title", JsonNull.INSTANCE);
			matches.get(m).getAsJsonObject().add("entry_type", JsonNull.INSTANCE);
		}
		// A watch link with no scheme, which no activity can open once activity checking is on.
		matches.get(5).getAsJsonObject().addProperty("watch_link", "replay/106");
		ViewPager pager = open("upcoming");
		assertEquals(Arrays.asList("Ongoing Match"), titles(pager, 0));
		assertEquals(Arrays.asList("Match"), titles(pager, 1));
		assertEquals(Arrays.asList("Match Completed", "CS 4v4 Finished"), titles(pager, 2));
		View finished = Screens.row(Screens.page(pager, 2).findViewById(R.id.listview1), 0);
		// A null entry type falls back to "Solo".
		assertEquals("Solo", ((TextView) finished.findViewById(R.id.ENTRY_TYPE)).getText().toString());
		// With activity checking on, starting an intent that no activity resolves fails, and the
		// screen reports this with a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		finished.findViewById(R.id.DETAILS).performClick();
		assertEquals("No app found to open this link!", Screens.toast());
	}

	@Test
	public void errorPagesAreReported() {
		Screens.signedIn("1");
		Screens.serverAt(Screens.ERROR_PAGES);
		open("upcoming");
		// Each of the three tabs loads separately and shows one toast, so the wait is for three
		// toasts; the latest must carry the JSON parse error.
		Screens.waitFor("a message from each tab", () -> ShadowToast.shownToastCount() == 3);
		assertTrue(Screens.toast(), Screens.toast().contains("Expected BEGIN_ARRAY"));
	}
}
