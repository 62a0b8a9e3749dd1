/*
 * Runs the home screen against a fresh backend with user "1" signed in, and reads the dialogs and
 * shared preferences the screen fills as its requests answer. The cases cover the bottom menu's
 * three tabs and label colours, the ban dialog for user "2", and the popup banner. They also check
 * the refer code and settings stored in the "promo" and "setting" preferences. Further cases cover
 * a missing popup, error pages, a null settings reply, and the double back press to exit.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import com.google.gson.JsonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Kept so a test can remove or replace backend entries before the screen is built.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Screens.signedIn("1");
	}

	@Test
	public void bottomMenuSwitchesTabsAndColours() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = home.findViewById(R.id.viewpager1);
		TextView earn = home.findViewById(R.id.earntxt), play = home.findViewById(R.id.playtxt), me = home.findViewById(R.id.metxt);
		Class<?>[] pages = {MoreFragmentActivity.class, HomefragFragmentActivity.class, ProfileFragmentActivity.class};
		// menus[i] is the button for page i: Menu2 opens page 0, Menu1 page 1 and Menu3 page 2.
		int[] menus = {R.id.Menu2, R.id.Menu1, R.id.Menu3};
		// Order 0, 2, 1 visits each page once and ends on page 1.
		for (int tab : new int[] {0, 2, 1}) {
			home.findViewById(menus[tab]).performClick();
			Screens.waitFor("tab " + tab, () -> pager.getCurrentItem() == tab);
			Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
			assertTrue(pages[tab].isInstance(shown));
			assertTrue(shown.getView().isShown());
			TextView[] labels = {earn, play, me};
			for (int i = 0; i < 3; i++) {
				// The selected tab's label must be Color.WHITE, and the other two must be
				// 0xFF666666.
				assertEquals("label " + i + " on tab " + tab, i == tab ? Color.WHITE : 0xFF666666, labels[i].getCurrentTextColor());
			}
		}
	}

	@Test
	public void bannedUserGetsBanDialogWithExitAndContact() {
		Screens.signedIn("2");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits for both the ban dialog's bt1 button and a stored refer text, so the settings
		// request has also finished before any click.
		Screens.waitFor("ban dialog and settings", () -> shown(R.id.bt1) != null && !prefs("setting").getString("refer_txt", "").isEmpty());
		// bt2 starts the contact chat link and leaves home open; bt1, pressed next, finishes the
		// activity.
		shown(R.id.bt2).performClick();
		Intent contact = Screens.started(home);
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertEquals("https://chat.example/fireclash", contact.getDataString());
		assertFalse(home.isFinishing());
		shown(R.id.bt1).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void popupBannerShowsAndReferCodeAndSettingsAreStored() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.waitFor("popup, refer code and settings", () -> shown(R.id.title) != null
				&& prefs("promo").contains("promo") && prefs("setting").contains("promo_plus"));
		assertEquals("Weekend Tournament", ((TextView) shown(R.id.title)).getText().toString());
		assertEquals("Join the weekend tournament and win bigger prizes.", ((TextView) shown(R.id.discription)).getText().toString());
		assertEquals("Join Now", ((TextView) shown(R.id.btn_txt)).getText().toString());
		shown(R.id.btn).performClick();
		assertEquals("https://events.example/fireclash/weekend", Screens.started(home).getDataString());
		// An unbanned user gets no ban dialog, so no showing dialog holds bt1.
		assertNull(shown(R.id.bt1));
		assertEquals("PLAYER1", prefs("promo").getString("promo", ""));
		// The stored refer text keeps its trailing space after the colon.
		assertEquals("Play Fire Clash matches and win prizes. Sign up with my refer code: ", prefs("setting").getString("refer_txt", ""));
		assertEquals("10", prefs("setting").getString("promo_plus", ""));
	}

	@Test
	public void failedPopupShowsNone() {
		// home_popup is removed before the screen is built, so the popup request fails.
		backend.db().remove("home_popup");
		Robolectric.buildActivity(HomeActivity.class).setup();
		Screens.waitFor("refer code and settings", () -> prefs("promo").contains("promo") && prefs("setting").contains("promo_plus"));
		// No showing dialog holds bg, so no popup appeared.
		assertNull(shown(R.id.bg));
	}

	@Test
	public void errorPagesLeaveEveryTabUsable() {
		// Activity checking is turned on before the screen starts, so a link that resolves to no
		// activity gives the screen's no-app toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Screens.serverAt(Screens.ERROR_PAGES);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The play tab is opened through its menu, and the profile view is read as page 2; both
		// must fall back after the error pages.
		View play = Screens.homeTab(home, R.id.Menu1, HomefragFragmentActivity.class).getView();
		View me = Screens.page(home.findViewById(R.id.viewpager1), 2);
		TextView playBalance = play.findViewById(R.id.balance), meBalance = me.findViewById(R.id.balance);
		// Both balances must fall back to "0" and the announcement row must hide.
		Screens.waitFor("zero balances and no announcement", () -> playBalance.getText().toString().equals("0")
				&& meBalance.getText().toString().equals("0") && play.findViewById(R.id.linear14).getVisibility() == View.GONE);
		// Lets remaining work settle before the developer icons are clicked.
		Screens.settle(500);
		for (View developer : new View[] {play.findViewById(R.id.imageview64), me.findViewById(R.id.imageview64)}) {
			// The toast record is reset on each pass, so the toast read belongs to this click.
			ShadowToast.reset();
			developer.performClick();
			assertEquals("No app found to open this link!", Screens.toast());
		}
		assertFalse(home.isFinishing());
	}

	@Test
	public void emptySettingsReplyIsSurvived() {
		// A JSON null settings entry is set before the screen loads.
		backend.db().add("settings", JsonNull.INSTANCE);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.waitFor("refer code", () -> prefs("promo").contains("promo"));
		Screens.settle(500);
		// The null reply stores no refer text, and the screen stays open.
		assertFalse(prefs("setting").contains("refer_txt"));
		assertFalse(home.isFinishing());
	}

	@Test
	public void backPressedTwiceCloses() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onBackPressed();
		assertTrue(ShadowToast.showedToast("Press again to exit"));
		assertFalse(home.isFinishing());
		// The press runs inside the wait condition, so it is repeated on each check until home is
		// finishing.
		Screens.waitFor("second press closes Home", () -> {
			home.onBackPressed();
			return home.isFinishing();
		});
	}

	/**
	 * Opens the named private preferences file that the screen writes to.
	 */
	private static SharedPreferences prefs(String name) {
		return Screens.app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the view with this id from the first recorded dialog that is still showing and
	 * contains it, or null. Dialogs that have already closed are skipped.
	 */
	private static View shown(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
		}
		return null;
	}
}
