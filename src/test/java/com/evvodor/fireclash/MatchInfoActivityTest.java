package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchInfoActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Screens.signedIn("1");
	}

	private static MatchInfoActivity open(String id, String status) {
		Intent intent = new Intent().putExtra("match_id", id).putExtra("match_status", status);
		return Robolectric.buildActivity(MatchInfoActivity.class, intent).setup().get();
	}

	private static TextView joinText(MatchInfoActivity info) {
		TextView join = info.findViewById(R.id.textview5);
		Screens.waitFor("join state", () -> join.getText().length() > 0);
		return join;
	}

	@Test
	public void joinedMatchCannotBeJoinedAgain() {
		MatchInfoActivity info = open("101", "upcoming");
		assertEquals("ALREADY JOINED", joinText(info).getText().toString());
		assertEquals("BR Solo Evening", ((TextView) info.findViewById(R.id.textview3)).getText().toString());
		assertFalse(info.findViewById(R.id.linear4).isEnabled());
	}

	@Test
	public void notJoinedMatchOpensSlotSelection() {
		MatchInfoActivity info = open("102", "upcoming");
		assertEquals("JOIN NOW", joinText(info).getText().toString());
		View join = info.findViewById(R.id.linear4);
		assertTrue(join.isEnabled());
		join.performClick();
		Intent slots = Screens.started(info);
		assertEquals(SelectSlotActivity.class.getName(), slots.getComponent().getClassName());
		String[][] extras = {{"match_id", "102"}, {"match_title", "BR Squad Night"}, {"total_slots", "48"}, {"entry_type", "Squad"}, {"entry_fee", "20"}};
		for (String[] extra : extras) assertEquals(extra[0], extra[1], slots.getStringExtra(extra[0]));
	}

	@Test
	public void unknownMatchShowsMessageAndOngoingHidesJoin() {
		open("999", "upcoming");
		Screens.waitForToast("Match not found");

		MatchInfoActivity live = open("104", "ongoing");
		assertEquals(View.GONE, live.findViewById(R.id.linear4).getVisibility());
		assertEquals("ALREADY JOINED", joinText(live).getText().toString());
	}

	@Test
	public void networkFailureClosesTheLoadingDialog() {
		Screens.serverAt(Screens.NO_SERVER);
		open("101", "upcoming");
		Screens.waitForToast("Please Check Internet Connection");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
