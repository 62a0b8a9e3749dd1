package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyStatisticsActivityTest {

	@Test
	public void showsPlayedKillsAndWinnings() {
		Backend.start();
		Screens.signedIn("1");
		MyStatisticsActivity screen = Robolectric.buildActivity(MyStatisticsActivity.class).setup().get();
		TextView played = screen.findViewById(R.id.Matches_played_0), kills = screen.findViewById(R.id.Total_kill_0), won = screen.findViewById(R.id.Win_amount_0);
		Screens.waitFor("statistics", () -> played.getText().toString().equals("12"));
		assertEquals("34", kills.getText().toString());
		assertEquals("120", won.getText().toString());
	}
}
