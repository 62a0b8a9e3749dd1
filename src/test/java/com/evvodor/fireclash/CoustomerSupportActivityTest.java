/*
 * Checks the customer support screen with a fresh backend and user "1" signed in. After the
 * details load, the window must list each label and value in order, and each contact icon must
 * start the expected intent. One social icon targets its app package by default, but once a
 * browser activity is registered and activity checking is on it opens a plain https view. A second
 * test points the client at a listening socket that never answers and checks that destroying the
 * screen closes the loading dialog.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoustomerSupportActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Screens.signedIn("1");
	}

	@Test
	public void showsFilledRowsAndOpensEachContact() {
		CoustomerSupportActivity support = Robolectric.buildActivity(CoustomerSupportActivity.class).setup().get();
		// linear14 becoming GONE is taken as the sign that the details are in place before the
		// texts are read.
		Screens.waitFor("contact details", () -> support.findViewById(R.id.linear14).getVisibility() == View.GONE);
		assertEquals(Arrays.asList("Customer Support", "Address", "12 Example Road, Sample City", "Phone", "15550100123", "Email", "support@fireclash.example",
				"Instagram", "fireclash_example", "Telegram", "fireclash_example", "Time", "10:00 AM - 6:00 PM"), Screens.texts(support.getWindow().getDecorView()));

		support.findViewById(R.id.imageview3).performClick();
		Intent started = Screens.started(support);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://wa.me/15550100123?text=Hi", started.getDataString());

		support.findViewById(R.id.imageview5).performClick();
		// The mail icon wraps the send-to intent in EXTRA_INTENT, so the checks read that inner
		// intent.
		Intent mail = Screens.started(support).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@fireclash.example", mail.getDataString());
		assertEquals("Customer Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		support.findViewById(R.id.imageview6).performClick();
		started = Screens.started(support);
		// Before any browser is registered, the click must target the app package with the _u
		// profile link.
		assertEquals("com.instagram.android", started.getPackage());
		assertEquals("http://instagram.com/_u/fireclash_example", started.getDataString());
		// Registers a made-up browser activity for https views and turns on activity checking, so
		// the second click on the same icon sees that the web form can resolve.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
		shadowOf(support.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(support.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(support.getApplication()).checkActivities(true);
		support.findViewById(R.id.imageview6).performClick();
		started = Screens.started(support);
		// Now the intent has no package and opens the https profile address instead of the _u
		// form.
		assertNull(started.getPackage());
		assertEquals(Uri.parse("https://instagram.com/fireclash_example"), started.getData());

		support.findViewById(R.id.imageview8).performClick();
		started = Screens.started(support);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://t.me/fireclash_example", started.getDataString());
	}

	@Test
	public void leavingBeforeTheAnswerClosesTheLoadingDialog() throws IOException {
		// A loopback ServerSocket with backlog 1 takes the connection but never writes a reply.
		// The screen's request therefore stays pending and the loading dialog stays open while the
		// lifecycle is torn down.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Screens.serverAt("http://127.0.0.1:" + silent.getLocalPort() + "/");
			ActivityController<CoustomerSupportActivity> support = Robolectric.buildActivity(CoustomerSupportActivity.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			// Pause, stop and destroy run in lifecycle order, and the dialog must be closed by the
			// time destroy returns.
			support.pause().stop().destroy();
			assertFalse(loading.isShowing());
		}
		// Called after the socket has closed, so any work still waiting on it ends while this test
		// is running.
		Screens.settle(300);
	}
}
