/*
 * Checks the developer screen with a fresh backend and user "1" signed in. It reads the panel
 * texts loaded into it, the contact button's mailto intent, and a grid of three contact cells. The
 * website cell must start an https view, while the forum cell shows an invalid-link toast and
 * starts nothing.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Screens.signedIn("1");
	}

	@Test
	public void showsPanelAndContactsAndRejectsLinkWithoutScheme() {
		DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
		GridView grid = developer.findViewById(R.id.developerContactsGrid);
		Screens.row(grid, 2);
		TextView name = developer.findViewById(R.id.txtDeveloperTeamName), button = developer.findViewById(R.id.btnContactDeveloper);
		// Waits for the team name, then compares all five texts as one list so a failure shows
		// every value at once.
		Screens.waitFor("developer panel", () -> name.getText().length() > 0);
		assertEquals(Arrays.asList("Example Studio", "Small games, made with care", "Contact With Us", "Have a question or an idea? Write to the studio.", "Contact Developer"),
				Arrays.asList(name.getText().toString(), text(developer, R.id.txtDeveloperTagline), text(developer, R.id.txtConnectUsTitle), text(developer, R.id.txtConnectUsDescription), button.getText().toString()));
		button.performClick();
		assertEquals("mailto:hello@studio.example", Screens.started(developer).getDataString());
		assertEquals(Arrays.asList("Website", "Visit the studio"), Screens.texts(grid.getChildAt(0)));
		assertEquals(Arrays.asList("Email", "Write to us"), Screens.texts(grid.getChildAt(1)));
		assertEquals(Arrays.asList("Forum", "Community"), Screens.texts(grid.getChildAt(2)));

		grid.getChildAt(0).performClick();
		Intent started = Screens.started(developer);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://studio.example", started.getDataString());
		// The website intent has already been read, so a null result from started means this click
		// started nothing.
		grid.getChildAt(2).performClick();
		assertEquals("Invalid contact link", Screens.toast());
		assertNull(Screens.started(developer));
	}

	/**
	 * Reads the text of the TextView with the given id as a String.
	 */
	private static String text(DeveloperActivity developer, int id) {
		return ((TextView) developer.findViewById(id)).getText().toString();
	}
}
