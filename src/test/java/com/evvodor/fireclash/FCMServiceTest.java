/*
 * Feeds data-only messages straight into the messaging service's onMessageReceived and inspects
 * what the notification manager shadow recorded. Each message's sound key picks a channel id, and
 * that channel carries the matching raw sound or none. A posted notification has custom views for
 * title, body and an optional image, plus a tap intent that carries the title. A blank title or
 * body posts nothing, and an image address makes both the collapsed thumbnail and the expanded
 * image visible.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import backend.Backend;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

	/**
	 * Only create() is run, so onMessageReceived is called directly on the test thread.
	 */
	private FCMService service;
	/**
	 * Shadow of the service's notification manager, used to read posted notifications and created
	 * channels.
	 */
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		Backend.start();
		service = Robolectric.buildService(FCMService.class).create().get();
		notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void eachMessageIsPostedBeforeTheHandlerReturnsWithItsOwnSoundAndTapIntent() throws InterruptedException {
		// The first message must already be posted when the call returns, because the count is
		// checked straight after with no wait.
		service.onMessageReceived(message("Match starts", "Room opens in 5 minutes", "Sound1", null));
		assertEquals(1, notifications.getAllNotifications().size());
		Notification posted = notifications.getAllNotifications().get(0);
		assertEquals("fcm_channel_sound1", posted.getChannelId());
		// The channel id is fcm_channel_ plus the lower-cased sound value, so "Sound1" gives
		// fcm_channel_sound1. That channel's sound URI points at R.raw.sound_one in this package.
		assertEquals(Uri.parse("android.resource://com.evvodor.fireclash/" + R.raw.sound_one), channel("fcm_channel_sound1").getSound());
		View shown = apply(posted.contentView);
		assertEquals("Match starts|Room opens in 5 minutes", text(shown, R.id.notif_title) + "|" + text(shown, R.id.notif_body));
		// Without an image, the thumbnail in the collapsed view is GONE.
		assertEquals(View.GONE, shown.findViewById(R.id.notif_thumb).getVisibility());

		// A short pause separates the two messages in time before the second is sent.
		Thread.sleep(5);
		service.onMessageReceived(message("Quiet", "No sound", "none", null));
		assertEquals(2, notifications.getAllNotifications().size());
		// A sound value of "none" gives a channel with no sound.
		assertNull(channel("fcm_channel_none").getSound());
		// The first notification's tap intent still carries "Match starts" after "Quiet" is
		// posted, so each notification keeps its own intent.
		assertEquals("Match starts", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("title"));
		Notification quiet = notifications.getAllNotifications().stream().filter(n -> n.getChannelId().equals("fcm_channel_none")).findFirst().get();
		assertEquals("Quiet", shadowOf(quiet.contentIntent).getSavedIntent().getStringExtra("title"));
	}

	@Test
	public void imageIsShownAndBlankTitleOrBodyPostsNothing() {
		// A title of one space counts as blank, like the empty body in the next message, so only
		// the third message is posted.
		service.onMessageReceived(message(" ", "Body without title", "none", null));
		service.onMessageReceived(message("Title without body", "", "none", null));
		service.onMessageReceived(message("Season 2", "New maps are live", "none", "http://127.0.0.1:8080/img/a.png"));
		// With an image, the notification is not yet posted when the call returns, so the test
		// waits for it.
		Screens.waitFor("notification", () -> notifications.getAllNotifications().size() > 0);
		List<Notification> posted = notifications.getAllNotifications();
		assertEquals(1, posted.size());
		View expanded = apply(posted.get(0).bigContentView);
		assertEquals("Season 2|New maps are live", text(expanded, R.id.notif_title_exp) + "|" + text(expanded, R.id.notif_body_exp));
		ImageView image = expanded.findViewById(R.id.notif_image);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The expanded view's bitmap must be 16 pixels wide; for the thumbnail the test only
		// requires that a bitmap is present.
		assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		ImageView thumb = apply(posted.get(0).contentView).findViewById(R.id.notif_thumb);
		assertEquals(View.VISIBLE, thumb.getVisibility());
		assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
	}

	/**
	 * Builds a data-only message addressed to "x". The image key is added only when an image is
	 * given, so a null means the key is absent rather than empty.
	 */
	private static RemoteMessage message(String title, String body, String sound, String image) {
		RemoteMessage.Builder builder = new RemoteMessage.Builder("x").addData("title", title).addData("body", body).addData("sound", sound);
		if (image != null) builder.addData("image", image);
		return builder.build();
	}

	/**
	 * Returns the created channel with this id, or null if no such channel was created.
	 */
	private NotificationChannel channel(String id) {
		return notifications.getNotificationChannels().stream().filter(c -> c.getId().equals(id)).findFirst().orElse(null);
	}

	/**
	 * Inflates the RemoteViews into real views under a throwaway FrameLayout parent so their texts
	 * and images can be read.
	 */
	private View apply(RemoteViews views) {
		return views.apply(service, new FrameLayout(service));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
