/*
 * Drives the tutorial screen under Robolectric against a backend started fresh for each test with
 * user "1" signed in. One case taps a listed card and checks the view intent it starts. The other
 * replaces the tutorials data with an empty array and checks the empty-state panel.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.Backend;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTutorialActivityTest {

	/**
	 * Kept so a test can change the backend's data before the screen is built and reads it.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Screens.signedIn("1");
	}

	@Test
	public void listsTutorialsThatOpenTheirLinks() {
		AppTutorialActivity tutorial = Robolectric.buildActivity(AppTutorialActivity.class).setup().get();
		ListView list = tutorial.findViewById(R.id.listview2);
		// The second row's card is clicked before the row count and empty-state checks; the intent
		// it started is read afterwards.
		Screens.row(list, 1).findViewById(R.id.cardview1).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, tutorial.findViewById(R.id.linear7).getVisibility());
		Intent started = Screens.started(tutorial);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://video.example/tutorial/withdraw", started.getDataString());
	}

	@Test
	public void showsEmptyStateForNoTutorials() {
		// The tutorials entry is replaced before the activity is built, so the screen sees the
		// empty array when it loads.
		backend.db().add("tutorials", new JsonArray());
		AppTutorialActivity tutorial = Robolectric.buildActivity(AppTutorialActivity.class).setup().get();
		View empty = tutorial.findViewById(R.id.linear7);
		Screens.waitFor("empty state", empty::isShown);
		// With no tutorials the list never gets an adapter, so it stays null rather than holding
		// zero rows.
		assertNull(((ListView) tutorial.findViewById(R.id.listview2)).getAdapter());
		assertEquals("No tutorials found", Screens.texts(empty).get(0));
	}
}
