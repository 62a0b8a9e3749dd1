/*
 * Checks the challenge home screen's three tabs and its search bar, with no backend. Clicking a
 * tab area must move the pager to that index and show the fragment class and title expected for
 * it. It must also colour only that tab's label with the selected colour. The search test opens
 * the bar and closes it again with the cancel icon.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChallengeHomeActivityTest {

	@Test
	public void tabsSwitchPagesAndLabels() {
		ChallengeHomeActivity home = Robolectric.buildActivity(ChallengeHomeActivity.class).setup().get();
		ViewPager pager = home.findViewById(R.id.viewpager1);
		int[] tabs = {R.id.ongoing_tab_ly, R.id.my_contest_tab_ly, R.id.result_tab_ly};
		TextView[] labels = {home.findViewById(R.id.ongoing_txt), home.findViewById(R.id.my_contest_txt), home.findViewById(R.id.results_txt)};
		Class<?>[] pages = {OngoingChallengeFragmentActivity.class, MyContestChallengeFragmentActivity.class, ResultsChallengeFragmentActivity.class};
		String[] titles = {"Ongoing", "My Contest", "Results"};
		// Order 2, 1, 0 makes each click move away from the page that the previous step selected.
		for (int tab : new int[] {2, 1, 0}) {
			home.findViewById(tabs[tab]).performClick();
			Screens.waitFor("tab " + tab, () -> pager.getCurrentItem() == tab);
			// Gets the fragment the adapter holds for this position so its class and the texts in
			// its view can be checked.
			Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
			assertTrue(pages[tab].isInstance(shown));
			assertEquals(Arrays.asList(titles[tab]), Screens.texts(shown.getView()));
			for (int i = 0; i < 3; i++) {
				// Only the selected tab's label has 0xFFFFFFFF and the other two must have
				// 0xFFBDBDBD. The message names the label and the tab, so a failure shows which
				// pair was wrong.
				assertEquals("label " + i + " on tab " + tab, i == tab ? 0xFFFFFFFF : 0xFFBDBDBD, labels[i].getCurrentTextColor());
			}
		}
	}

	@Test
	public void searchOpensAndCancelCloses() {
		ChallengeHomeActivity home = Robolectric.buildActivity(ChallengeHomeActivity.class).setup().get();
		View bar = home.findViewById(R.id.search_bar_main_ly);
		assertEquals(View.GONE, bar.getVisibility());
		home.findViewById(R.id.search).performClick();
		assertTrue(bar.isShown());
		home.findViewById(R.id.search_bar_can_img).performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}
}
