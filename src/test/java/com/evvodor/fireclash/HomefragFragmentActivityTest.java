/*
 * Checks the play tab fragment inside the home screen with a fresh backend and user "1" signed in.
 * It reads the balance, the announcement and a two-page slider, then checks that each slide opens
 * its link or shows a toast when it has none. Three tiles must open the user's matches screen with
 * status ongoing, upcoming or result. Further cases cover the category grid opening the matches
 * screen and saving the category, an empty announcement hiding its row, and closing home while the
 * slider is running.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HomefragFragmentActivityTest {

	/**
	 * Kept so tests can change backend data before the screen is built.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Screens.signedIn("1");
	}

	@Test
	public void showsBalanceSliderAnnouncementAndTilesOpenMyMatches() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = Screens.homeTab(home, R.id.Menu1, HomefragFragmentActivity.class).getView();
		TextView balance = tab.findViewById(R.id.balance), announcement = tab.findViewById(R.id.textview7);
		ViewPager slider = tab.findViewById(R.id.viewpager_slider);
		// The wait covers the balance text, a slider adapter with two child pages, and the
		// announcement text before anything is checked.
		Screens.waitFor("balance, slider and announcement", () -> balance.getText().length() > 0
				&& slider.getAdapter() != null && slider.getChildCount() == 2 && announcement.getText().length() > 0);
		assertEquals("270", balance.getText().toString());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.linear14).getVisibility());
		assertEquals("New matches are added every day. Check the Battle Royale tab!", announcement.getText().toString());
		assertEquals(2, slider.getAdapter().getCount());
		slider.getChildAt(0).performClick();
		Intent page = Screens.started(home);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://news.example/fireclash/season", page.getDataString());
		slider.getChildAt(1).performClick();
		// The second slide has no link, so clicking it only shows a toast.
		assertEquals("No Linked Provide!", Screens.toast());
		// Tiles and statuses match by index: ongoing_ly gives "ongoing", upcoming_ly gives
		// "upcoming" and completed gives "result".
		int[] tiles = {R.id.ongoing_ly, R.id.upcoming_ly, R.id.completed};
		String[] status = {"ongoing", "upcoming", "result"};
		for (int t = 0; t < 3; t++) {
			tab.findViewById(tiles[t]).performClick();
			Intent mine = Screens.started(home);
			assertEquals(FetchUserMatchesActivity.class.getName(), mine.getComponent().getClassName());
			assertEquals(status[t], mine.getStringExtra("status"));
		}
	}

	@Test
	public void categoryGridOpensMatchesOfTappedCategory() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = Screens.homeTab(home, R.id.Menu1, HomefragFragmentActivity.class).getView();
		GridView grid = tab.findViewById(R.id.gridview4);
		// The wait includes a click listener on cell 1 because the test clicks that cell next.
		Screens.waitFor("category cells with tap listeners", () -> grid.getChildCount() == 3 && grid.getChildAt(1).hasOnClickListeners());
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Battle Royale", ((TextView) grid.getChildAt(0).findViewById(R.id.textview12)).getText().toString());
		assertEquals("Clash Squad", ((TextView) grid.getChildAt(1).findViewById(R.id.textview12)).getText().toString());
		assertEquals("Lone Wolf", ((TextView) grid.getChildAt(2).findViewById(R.id.textview12)).getText().toString());
		grid.getChildAt(1).performClick();
		Intent matches = Screens.started(home);
		assertEquals(MatchhActivity.class.getName(), matches.getComponent().getClassName());
		assertEquals("Clash Squad", matches.getStringExtra("title"));
		// The tapped category is also saved under "category" in the "cat" preferences.
		assertEquals("Clash Squad", Screens.app().getSharedPreferences("cat", Context.MODE_PRIVATE).getString("category", ""));
	}

	@Test
	public void failedAnnouncementHidesRow() {
		// An empty announcement is set before load, and the test expects the row to become GONE.
		backend.db().addProperty("announcement", "");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View row = Screens.homeTab(home, R.id.Menu1, HomefragFragmentActivity.class).getView().findViewById(R.id.linear14);
		Screens.waitFor("announcement row hidden", () -> row.getVisibility() == View.GONE);
	}

	@Test
	public void sliderStopsWhenHomeCloses() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		ViewPager slider = Screens.homeTab(home.get(), R.id.Menu1, HomefragFragmentActivity.class).getView().findViewById(R.id.viewpager_slider);
		Screens.waitFor("slider", () -> slider.getAdapter() != null);
		// Home is destroyed after the slider has an adapter, and the test then waits 3500. An
		// uncaught exception would reach the crash handler, which kills the process as
		// CrashHandlerTest shows, so no recorded kill means none happened.
		home.pause().stop().destroy();
		Screens.settle(3500);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
