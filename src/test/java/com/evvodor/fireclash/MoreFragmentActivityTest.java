package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentActivityTest {

	@Test
	public void showsBalanceCardsOpenTargetsAndSharesReferText() {
		Backend.start();
		Screens.signedIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = Screens.homeTab(home, R.id.Menu2, MoreFragmentActivity.class).getView();
		TextView balance = tab.findViewById(R.id.balance);
		ListView cards = tab.findViewById(R.id.listview1);
		Screens.waitFor("balance, cards, refer code and settings", () -> balance.getText().length() > 0 && cards.getAdapter() != null
				&& Screens.app().getSharedPreferences("promo", Context.MODE_PRIVATE).contains("promo")
				&& Screens.app().getSharedPreferences("setting", Context.MODE_PRIVATE).contains("refer_txt"));
		assertEquals("270", balance.getText().toString());
		assertEquals(3, cards.getAdapter().getCount());
		String[] opened = {ReferEarnActivity.class.getName(), LuckyDrawActivity.class.getName(), "https://www.example.com/fireclash"};
		for (int card : new int[] {0, 1, 2}) {
			cards.setSelection(card);
			Screens.waitFor("card " + card, () -> cards.getFirstVisiblePosition() <= card && card <= cards.getLastVisiblePosition());
			cards.getChildAt(card - cards.getFirstVisiblePosition()).performClick();
			Intent started = Screens.started(home);
			assertEquals(opened[card], card < 2 ? started.getComponent().getClassName() : started.getDataString());
		}
		tab.findViewById(R.id.imageview64).performClick();
		Intent chooser = Screens.started(home);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Play Fire Clash matches and win prizes. Sign up with my refer code: PLAYER1", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reusedCardShowsNeitherTheOldImageNorTheOldTarget() {
		JsonObject soon = new JsonObject();
		soon.addProperty("link", "coming_soon");
		Backend.start().db().getAsJsonArray("more").add(soon);
		Screens.signedIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView cards = Screens.homeTab(home, R.id.Menu2, MoreFragmentActivity.class).getView().findViewById(R.id.listview1);
		Screens.waitFor("cards", () -> cards.getAdapter() != null);
		View refer = Screens.row(cards, 0);
		ImageView image = refer.findViewById(R.id.imageview133);
		Screens.waitFor("refer card image", () -> image.getDrawable() != null);
		View reused = cards.getAdapter().getView(3, refer, cards);
		assertNull(image.getDrawable());
		reused.findViewById(R.id.cardview1).performClick();
		assertNull(Screens.started(home));
	}
}
