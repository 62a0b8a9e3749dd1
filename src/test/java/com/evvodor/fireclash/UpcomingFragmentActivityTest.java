/*
 * Checks the upcoming tab of the match screen against the backend's match list. It covers which
 * rows a category shows and their join states, where each row's controls lead, the empty state,
 * fallbacks for null fields and a failed request. The open() helper stores the category, opens the
 * screen and waits for loading to end before it reads any rows.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpcomingFragmentActivityTest {

	private MatchhActivity screen;
	private View page;

	@Before
	public void setUp() {
		Backend.start();
		Screens.signedIn("1");
	}

	private List<View> open(String category) {
		screen = Screens.matches(category);
		ViewPager pager = screen.findViewById(R.id.viewpager1);
		Fragment upcoming = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		assertTrue(upcoming instanceof UpcomingFragmentActivity);
		page = upcoming.getView();
		// The shimmer is hidden once loading ends, after a failed request as well as a successful
		// one, so this wait also serves the no-server case.
		Screens.waitFor("upcoming list", () -> page.findViewById(R.id.shimmer_layout).getVisibility() == View.GONE);
		return Screens.rows(page.findViewById(R.id.listview1));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoredCategoryRowsWithJoinStates() {
		List<View> rows = open("Battle Royale");
		List<String> shown = new ArrayList<>();
		for (View row : rows) {
			shown.add(text(row, R.id.TITLE) + " " + text(row, R.id.left_joined) + " " + text(row, R.id.join_status_txt) + " " + row.findViewById(R.id.join_btn).isEnabled());
		}
		// Rows keep the order of the backend's match list. User 1 already holds a seat in the
		// first match, and the third has both of its 2 slots taken, so only the middle row's
		// button is enabled.
		assertEquals(Arrays.asList("BR Solo Evening 1/48 JOINED false", "BR Squad Night 1/48 JOIN true", "BR Duo Full 2/2 MATCH FULL false"), shown);
	}

	@Test
	public void rowOpensSlotsMatchInfoAndPrizePool() {
		View row = open("Battle Royale").get(1);
		row.findViewById(R.id.join_btn).performClick();
		// Each click adds one intent to the activity's queue of started intents, and
		// Screens.started takes the oldest, so each check reads the intent from the click just
		// before it.
		Intent join = Screens.started(screen);
		assertEquals(SelectSlotActivity.class.getName(), join.getComponent().getClassName());
		String[][] extras = {{"match_id", "102"}, {"match_title", "BR Squad Night"}, {"total_slots", "48"}, {"entry_type", "Squad"}, {"entry_fee", "20"}};
		for (String[] extra : extras) assertEquals(extra[0], extra[1], join.getStringExtra(extra[0]));

		row.findViewById(R.id.background).performClick();
		Intent info = Screens.started(screen);
		assertEquals(MatchInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("102", info.getStringExtra("match_id"));
		assertEquals("upcoming", info.getStringExtra("match_status"));

		row.findViewById(R.id.imageview4).performClick();
		Dialog prize = ShadowDialog.getLatestDialog();
		assertTrue(prize.isShowing());
		assertEquals(Arrays.asList("PRIZE POOL", "BR Squad Night", "1st: 400, 2nd: 250, 3rd: 150"), Screens.texts(prize.getWindow().getDecorView()));
		prize.findViewById(R.id.close_img).performClick();
		assertFalse(prize.isShowing());
	}

	@Test
	public void emptyCategoryShowsEmptyState() {
		assertTrue(open("Lone Wolf").isEmpty());
		ListView list = page.findViewById(R.id.listview1);
		assertEquals(View.GONE, list.getVisibility());
		// The list is hidden, and the only shown text on the page is the empty-state message.
		assertEquals(Arrays.asList("No matches found"), Screens.texts(page));
	}

	@Test
	public void nullFieldsShowFallbacksAndNetworkFailureEndsLoading() {
		// start() returns the same server and reloads its seed, and db() hands back the live
		// store, so nulling fields here changes what the next request is served.
		JsonObject evening = Backend.start().db().getAsJsonArray("matches").get(0).getAsJsonObject();
		for (String key : new String[] {"title", "entry_type", "total_slot"}) evening.add(key, JsonNull.INSTANCE);
		View row = open("Battle Royale").get(0);
		assertEquals("Match Solo", text(row, R.id.TITLE) + " " + text(row, R.id.ENTRY_TYPE));

		Screens.serverAt(Screens.NO_SERVER);
		// Nothing listens on port 1, so the request fails, the list stays empty and loading still
		// ends.
		assertTrue(open("Battle Royale").isEmpty());
		Screens.waitForToast("Please Check Internet Connection");
	}
}
