/*
 * Checks that the announcement screen shows the backend's announcement, and shows "No
 * announcement" once the stored announcement is set to empty.
 */
package com.evvodor.fireclash;

import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

	/**
	 * Builds a new screen on each call, so the second check sees the changed backend data.
	 */
	private static void shows(String text) {
		AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
		TextView shown = screen.findViewById(R.id.textview2);
		// Polls until textview2 holds the expected text, since the text arrives after setup.
		Screens.waitFor("announcement " + text, () -> shown.getText().toString().equals(text));
	}

	@Test
	public void showsTheAnnouncementOrTheEmptyState() {
		Backend backend = Backend.start();
		Screens.signedIn("1");
		shows("New matches are added every day. Check the Battle Royale tab!");
		// Blanking the stored announcement should switch the screen to its empty-state text.
		backend.db().addProperty("announcement", "");
		shows("No announcement");
	}
}
