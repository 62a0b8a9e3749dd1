/*
 * Adds the second and third screenshot fragments, each to its own host activity. For each, it
 * checks that the page is shown, that its image view has a drawable, and that the image, container
 * and two text views are visible.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppScreenshotFragmentsTest {

	@Test
	public void pagesTwoAndThreeShowTheirViews() {
		for (Fragment page : new Fragment[] {new AppScreenshot2FragmentActivity(), new AppScreenshot3FragmentActivity()}) {
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			// commitNow attaches the fragment synchronously, so getView returns the inflated page
			// on the next line.
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
			View view = page.getView();
			assertTrue(view.isShown());
			assertNotNull(((ImageView) view.findViewById(R.id.imageview1)).getDrawable());
			for (int id : new int[] {R.id.imageview1, R.id.linear2, R.id.textview1, R.id.textview3}) {
				// The message names the fragment and the view id, so a failure shows which view is
				// hidden.
				assertTrue(page + " " + id, view.findViewById(id).isShown());
			}
			// Confirms that both text ids resolve to TextView instances, not other view types.
			assertTrue(view.findViewById(R.id.textview1) instanceof TextView && view.findViewById(R.id.textview3) instanceof TextView);
		}
	}
}
