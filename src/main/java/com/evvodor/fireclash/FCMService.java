/*
 * Receives Firebase Cloud Messaging data messages and turns each one with a non-blank title and
 * body into a notification that has custom collapsed and expanded layouts. onNewToken saves the
 * registration token in private shared preferences. onMessageReceived checks the payload, then
 * showNotification builds a tap intent to MainActivity, picks a sound and a matching channel from
 * the "sound" key, and sets up a builder. The inner DownloadImageTask fetches and shrinks an
 * optional image, then fills the custom views and posts the notification, and both steps run one
 * after the other on the calling thread.
 */
package com.evvodor.fireclash;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;

public class FCMService extends FirebaseMessagingService {

    /**
     * Base channel id; the channels for specific sounds add a suffix to it.
     */
    private static final String CHANNEL_ID = "fcm_channel";

    @Override
    public void onNewToken(String token) {
        // Each new token overwrites the one already stored under "FcmToken", and apply writes to
        // disk in the background.
        getSharedPreferences("TokenSP", MODE_PRIVATE).edit().putString("FcmToken", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data map is read, so a message carrying only a notification payload is logged
        // as an error and shows nothing.
        if (remoteMessage.getData().size() > 0) {
            String title = remoteMessage.getData().get("title");
            String body = remoteMessage.getData().get("body");
            String imageUrl = remoteMessage.getData().get("image");
            String extraData = remoteMessage.getData().get("extraData");
            // Absent keys come back as null; a null image, extraData or sound is handled further
            // down, and only title and body are required.
            String soundKey = remoteMessage.getData().get("sound"); // Get sound key from data message

            if (isValid(title) && isValid(body)) {
                // All initial data is present, proceed to show notification.
                showNotification(title, body, imageUrl, extraData, soundKey);
            } else {
                // Log specific errors
                if (!isValid(title)) Log.e("FCMService", "Error: Title is missing or empty");
                if (!isValid(body)) Log.e("FCMService", "Error: Body is missing or empty");
            }
        } else {
            Log.e("FCMService", "Error: Received empty data payload");
        }
    }

    /**
     * Whitespace-only text counts as missing because it is trimmed first, so "  " gives false.
     */
    private boolean isValid(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private void showNotification(String initialTitle, String initialBody, String imageUrl, String extraData, String soundKey) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("title", initialTitle);
        // The body travels under the extra key "message", not "body", so MainActivity must read it
        // under that name.
        intent.putExtra("message", initialBody);
        intent.putExtra("image", imageUrl);
        intent.putExtra("extraData", extraData);

        // A request code from the current time gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite an older notification's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Build sound URI from sound key
        Uri soundUri = null;
        // Matching ignores case, so "sound1" selects sound_one; a null or unrecognised key leaves
        // soundUri null, just as "none" does.
        if ("Sound1".equalsIgnoreCase(soundKey)) {
            soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_one);
        } else if ("Sound2".equalsIgnoreCase(soundKey)) {
            soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_two);
        } else if ("Sound3".equalsIgnoreCase(soundKey)) {
            soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_three);
        } else if ("none".equalsIgnoreCase(soundKey)) {
            // soundUri remains null, indicating no sound
        }

        // Create a unique channel ID if the sound is specific, to allow different sounds in different channels
        String specificChannelId = CHANNEL_ID;
        // Android keeps the sound of a channel id from the moment it is first created, so each
        // sound needs its own id: "SOUND2" maps to "fcm_channel_sound2", while an unknown key such
        // as "chime" falls back to "fcm_channel", which is also silent.
        if ("Sound1".equalsIgnoreCase(soundKey)) specificChannelId = CHANNEL_ID + "_sound1";
        else if ("Sound2".equalsIgnoreCase(soundKey)) specificChannelId = CHANNEL_ID + "_sound2";
        else if ("Sound3".equalsIgnoreCase(soundKey)) specificChannelId = CHANNEL_ID + "_sound3";
        else if ("none".equalsIgnoreCase(soundKey)) specificChannelId = CHANNEL_ID + "_none";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel name uses the raw key, so a message with no sound key produces the name
            // "FCM Channel - null".
            NotificationChannel channel = new NotificationChannel(specificChannelId, "FCM Channel - " + soundKey, NotificationManager.IMPORTANCE_HIGH);
            if (soundUri != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, audioAttributes);
            } else {
                // A new channel plays the default notification sound unless one is set, so it has
                // to be cleared here.
                channel.setSound(null, null); // Explicitly no sound for the channel
            }
            channel.enableVibration(true);
            channel.enableLights(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Priority, vibration pattern and lights set on the builder only take effect before Oreo;
        // from Oreo on, the channel settings above decide them.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, specificChannelId)
                .setSmallIcon(R.drawable.logoicon)
                .setAutoCancel(true)
                .setContentTitle(initialTitle)
                .setContentText(initialBody)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(new long[]{500, 500})
                .setLights(0xFF6200EE, 1000, 1000)
                .setContentIntent(pendingIntent);

        // For older APIs (before Oreo), set sound directly on builder if channel is not used for sound control
        if (soundUri != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder.setSound(soundUri);
        }

        // The image is fetched and the notification posted on this handler's own background
        // thread, before it returns. A missing or failed image still posts it, just without a
        // picture, so every valid message ends in exactly one notify call.
        DownloadImageTask task = new DownloadImageTask(notificationBuilder, initialTitle, initialBody);
        // The URL, which may be null, is passed as the only vararg, and the bitmap or null that
        // comes back feeds straight into posting.
        task.onPostExecute(task.doInBackground(imageUrl));
    }

    /**
     * A non-static inner class, so it can call the service's getSystemService and getPackageName;
     * it completes the builder that showNotification prepared.
     */
    private class DownloadImageTask {
        private final NotificationCompat.Builder builder;
        private final String title;
        private final String body;

        public DownloadImageTask(NotificationCompat.Builder builder, String title, String body) {
            this.builder = builder;
            this.title = title;
            this.body = body;
        }

        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            if (urlDisplay == null || urlDisplay.trim().isEmpty()) {
                Log.w("DownloadImageTask", "Warning: No image URL provided");
                return null;
            }
            // try-with-resources closes the stream, and any failure, from a malformed URL to a
            // network error, is logged and gives null.
            try (InputStream in = new URL(urlDisplay).openStream()) {
                // decodeStream returns null for data that is not a decodable image, and that case
                // reaches the final return null.
                Bitmap originalBitmap = BitmapFactory.decodeStream(in);

                // Resize image logic
                if (originalBitmap != null) {
                    int maxWidth = 1024; // Max width for the image
                    if (originalBitmap.getWidth() > maxWidth) {
                        // For example, a 2048x1536 image gives ratio 0.5 and is scaled to
                        // 1024x768; the height is truncated toward zero, and widths of 1024 or
                        // less are returned unchanged.
                        double ratio = (double) maxWidth / originalBitmap.getWidth();
                        int newHeight = (int)(originalBitmap.getHeight() * ratio);
                        return Bitmap.createScaledBitmap(originalBitmap, maxWidth, newHeight, true);
                    }
                    return originalBitmap;
                }
                return null;
            } catch (Exception e) {
                Log.e("DownloadImageTask", "Error downloading image from URL: " + urlDisplay, e);
                return null;
            }
        }

        protected void onPostExecute(Bitmap bitmap) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Both layouts get the same title and body; only the image view differs, a thumbnail
            // in the collapsed layout and a full image in the expanded one.
            RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.notification_collapsed);
            collapsedView.setTextViewText(R.id.notif_title, title);
            collapsedView.setTextViewText(R.id.notif_body, body);

            RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_expanded);
            expandedView.setTextViewText(R.id.notif_title_exp, title);
            expandedView.setTextViewText(R.id.notif_body_exp, body);

            // Without a bitmap, both image views are set to GONE so the layouts leave no empty
            // space for them.
            if (bitmap != null) {
                collapsedView.setViewVisibility(R.id.notif_thumb, View.VISIBLE);
                collapsedView.setImageViewBitmap(R.id.notif_thumb, bitmap);
                expandedView.setViewVisibility(R.id.notif_image, View.VISIBLE);
                expandedView.setImageViewBitmap(R.id.notif_image, bitmap);
            } else {
                collapsedView.setViewVisibility(R.id.notif_thumb, View.GONE);
                expandedView.setViewVisibility(R.id.notif_image, View.GONE);
            }

            // DecoratedCustomViewStyle keeps the system header, with icon and time, around the
            // custom views.
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                   .setCustomContentView(collapsedView)
                   .setCustomBigContentView(expandedView);

            if (notificationManager != null) {
                // The id comes from a separate clock read cast to int, so later messages normally
                // add new notifications instead of replacing earlier ones, unless two arrive
                // within the same millisecond.
                notificationManager.notify((int) System.currentTimeMillis(), builder.build());
            } else {
                Log.e("DownloadImageTask", "Error: NotificationManager is null");
            }
        }
    }
}
