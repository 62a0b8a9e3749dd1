package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetchUserMatchesActivityTest {

	private static final int[] LABELS = {R.id.textview18, R.id.textview19, R.id.textview20};

	@Before
	public void setUp() {
		Backend.start();
	}

	private static ViewPager open(String status) {
		FetchUserMatchesActivity screen = Robolectric.buildActivity(FetchUserMatchesActivity.class, new Intent().putExtra("status", status)).setup().get();
		return screen.findViewById(R.id.viewpager1);
	}

	private static List<String> titles(ViewPager pager, int tab) {
		View page = Screens.page(pager, tab);
		ListView list = page.findViewById(R.id.listview1);
		Screens.waitFor("tab " + tab, () -> list.getAdapter() != null || page.findViewById(R.id.linear2).isShown());
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) Screens.row(list, i).findViewById(R.id.TITLE)).getText().toString());
		}
		return out;
	}

	@Test
	public void opensOnTheNamedTabWithTheUsersJoinedMatches() {
		Screens.signedIn("1");
		String[] statuses = {"ongoing", "upcoming", "result"};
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
		Screens.signedIn("3");
		ViewPager pager = open("upcoming");
		for (int tab = 0; tab < 3; tab++) {
			assertEquals(new ArrayList<String>(), titles(pager, tab));
			assertEquals("No matches found", ((TextView) Screens.page(pager, tab).findViewById(R.id.textview1)).getText().toString());
		}
	}
}
