/*
 * Drives a join from the upcoming list through slot selection to the success screen and back home.
 * It then checks what the backend stored and the refusal given to a user who cannot pay. Each wait
 * is there because the answers to the slot and join requests come in on the main looper.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectSlotActivityTest {

	/**
	 * Builds a new MatchhActivity on each call, so the list is fetched again and shows the
	 * backend's state at that moment; the category is read from the cat preference, which the
	 * caller must set first.
	 */
	private static View upcomingRow(int position, String title) {
		MatchhActivity matchh = Robolectric.buildActivity(MatchhActivity.class, new Intent().putExtra("title", "Battle Royale")).setup().get();
		ListView list = Screens.page((ViewPager) matchh.findViewById(R.id.viewpager1), 1).findViewById(R.id.listview1);
		Screens.waitFor("upcoming list", () -> list.getAdapter() != null);
		View row = Screens.row(list, position);
		assertEquals(title, text(row, R.id.TITLE));
		return row;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void join(SelectSlotActivity screen, int slot) {
		GridView grid = screen.findViewById(R.id.gridview1);
		// Slot numbers start at 1 and grid positions at 0, so slot 5 is position 4; button1 then
		// submits the chosen slot.
		grid.performItemClick(Screens.row(grid, slot - 1), slot - 1, slot - 1);
		screen.findViewById(R.id.button1).performClick();
	}

	@Test
	public void joiningFromTheUpcomingListTakesAFreeSeatAndPays() {
		Backend backend = Backend.start();
		Screens.signedIn("1");
		Screens.app().getSharedPreferences("cat", 0).edit().putString("category", "Battle Royale").commit();
		upcomingRow(1, "BR Squad Night").findViewById(R.id.join_btn).performClick();
		SelectSlotActivity slots = Screens.open(SelectSlotActivity.class);
		assertEquals("BR Squad Night", text(slots.getWindow().getDecorView(), R.id.textview2));
		assertEquals("Entry Fee: 20", text(slots.getWindow().getDecorView(), R.id.textview3));
		assertEquals(48, ((GridView) slots.findViewById(R.id.gridview1)).getAdapter().getCount());
		slots.findViewById(R.id.button1).performClick();
		// With no slot chosen, the screen refuses before sending anything, so the toast is already
		// there without waiting.
		assertEquals("Please select a slot", Screens.toast());
		join(slots, 1);
		// The one existing join for match 102 holds slot 1, so the backend answers Slot already
		// taken and the screen stays open.
		Screens.waitForToast("Slot already taken");
		assertFalse(slots.isFinishing());
		join(slots, 5);
		Screens.waitFor("joined", slots::isFinishing);
		JoinSuccessfullyActivity done = Screens.open(JoinSuccessfullyActivity.class);
		assertEquals("BR Squad Night", text(done.getWindow().getDecorView(), R.id.textview1));
		done.findViewById(R.id.button1).performClick();
		Screens.open(HomeActivity.class);
		assertTrue(done.isFinishing());

		JsonObject user = backend.db().getAsJsonArray("users").get(0).getAsJsonObject();
		// The fee of 20 comes wholly out of deposit_balance, because join() draws on
		// winning_balance only for the part that deposit cannot cover.
		assertEquals("130", user.get("deposit_balance").getAsString());
		assertTrue(backend.db().getAsJsonArray("joins").toString().contains("{\"user_id\":\"1\",\"match_id\":\"102\",\"slot\":\"5\"}"));
		View row = upcomingRow(1, "BR Squad Night");
		assertEquals("2/48", text(row, R.id.left_joined));
		assertEquals("JOINED", text(row, R.id.join_status_txt));

		Screens.signedIn("3");
		// The same extras open the same match, but now user 3 is signed in; slot 6 is free, so the
		// refusal comes from the balance check.
		SelectSlotActivity poor = Robolectric.buildActivity(SelectSlotActivity.class, slots.getIntent()).setup().get();
		join(poor, 6);
		Screens.waitForToast("Insufficient balance");
		assertFalse(poor.isFinishing());
	}
}
