package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferEarnActivityTest {

	@Test
	public void showsTheCodeAndSharesTheReferText() {
		Backend.start();
		Screens.signedIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.Menu2).performClick();
		ListView cards = Screens.page(home.findViewById(R.id.viewpager1), 0).findViewById(R.id.listview1);
		Screens.waitFor("more cards", () -> cards.getAdapter() != null && Screens.app().getSharedPreferences("promo", 0).contains("promo")
				&& Screens.app().getSharedPreferences("setting", 0).contains("refer_txt"));
		Screens.row(cards, 0).findViewById(R.id.cardview1).performClick();
		ReferEarnActivity refer = Screens.open(ReferEarnActivity.class);
		assertEquals("PLAYER1", ((TextView) refer.findViewById(R.id.textview3)).getText().toString());
		refer.findViewById(R.id.button1).performClick();
		Intent chooser = Screens.started(refer);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Play Fire Clash matches and win prizes. Sign up with my refer code: PLAYER1", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
