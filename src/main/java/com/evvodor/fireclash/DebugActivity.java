/*
 * Shows a crash report screen: it styles the message and error cards, displays the text passed in
 * the "error" extra, and offers buttons to copy that text, restart the app from its launcher
 * entry, or close the activities and end the process. Back also finishes this activity and those
 * below it with the same affinity instead of returning to any of them.
 */
package com.evvodor.fireclash;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.function.BiConsumer;

public class DebugActivity extends AppCompatActivity {

	private LinearLayout debugRoot;
	private LinearLayout debugRobotArea;
	private LinearLayout debugMessageCard;
	private LinearLayout debugErrorCard;
	private LinearLayout linear30;
	private LinearLayout linear32;
	private ImageView debugRobotImage;
	private ImageView debugInfoImage;
	private LinearLayout linear28;
	private TextView textview30;
	private TextView textview31;
	private LinearLayout linear29;
	private ScrollView debugErrorScroll;
	private ImageView debugErrorIcon;
	private TextView textview32;
	private LinearLayout debugCopyButton;
	private ImageView debugCopyIcon;
	private TextView textview33;
	private TextView debugErrorText;
	private LinearLayout debugReopenButton;
	private View view31;
	private LinearLayout debugCloseButton;
	private ImageView debugReopenIcon;
	private TextView textview34;
	private ImageView debugCloseIcon;
	private TextView textview35;
	private View view33;
	private ImageView debugSupportIcon;
	private TextView textview36;
	private View view34;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug);
		// initialize binds the views before initializeLogic styles them and attaches listeners.
		initialize(savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle savedInstanceState) {
		debugRoot = findViewById(R.id.debugRoot);
		debugRobotArea = findViewById(R.id.debugRobotArea);
		debugMessageCard = findViewById(R.id.debugMessageCard);
		debugErrorCard = findViewById(R.id.debugErrorCard);
		linear30 = findViewById(R.id.linear30);
		linear32 = findViewById(R.id.linear32);
		debugRobotImage = findViewById(R.id.debugRobotImage);
		debugInfoImage = findViewById(R.id.debugInfoImage);
		linear28 = findViewById(R.id.linear28);
		textview30 = findViewById(R.id.textview30);
		textview31 = findViewById(R.id.textview31);
		linear29 = findViewById(R.id.linear29);
		debugErrorScroll = findViewById(R.id.debugErrorScroll);
		debugErrorIcon = findViewById(R.id.debugErrorIcon);
		textview32 = findViewById(R.id.textview32);
		debugCopyButton = findViewById(R.id.debugCopyButton);
		debugCopyIcon = findViewById(R.id.debugCopyIcon);
		textview33 = findViewById(R.id.textview33);
		debugErrorText = findViewById(R.id.debugErrorText);
		debugReopenButton = findViewById(R.id.debugReopenButton);
		view31 = findViewById(R.id.view31);
		debugCloseButton = findViewById(R.id.debugCloseButton);
		debugReopenIcon = findViewById(R.id.debugReopenIcon);
		textview34 = findViewById(R.id.textview34);
		debugCloseIcon = findViewById(R.id.debugCloseIcon);
		textview35 = findViewById(R.id.textview35);
		view33 = findViewById(R.id.view33);
		debugSupportIcon = findViewById(R.id.debugSupportIcon);
		textview36 = findViewById(R.id.textview36);
		view34 = findViewById(R.id.view34);
	}

	private void initializeLogic() {
		final float density = getResources().getDisplayMetrics().density;

		getWindow().setStatusBarColor(Color.rgb(8, 5, 16));
		getWindow().setNavigationBarColor(Color.rgb(8, 5, 16));

		// Rounded, outlined card background with the given fill color
		BiConsumer<View, Integer> style = (v, color) -> {

			// Null views are skipped, so an id absent from the layout doesn't stop the remaining
			// styling.
			if (v == null) return;

			GradientDrawable gd = new GradientDrawable();

			gd.setColor(color);
			// Sizes are in dp scaled by density; at density 2.0 the radius is 32 px and the stroke
			// (int)(2.4) = 2 px.
			gd.setCornerRadius(16f * density);

			gd.setStroke(
			(int)(1.2f * density),
			Color.rgb(65, 20, 140)
			);

			v.setBackground(gd);
		};

		style.accept(debugMessageCard, Color.rgb(16, 9, 31));
		// Elevation is also dp-scaled, with the error card one step higher (5 against 4).
		if (debugMessageCard != null) debugMessageCard.setElevation(4f * density);

		style.accept(debugErrorCard, Color.rgb(13, 7, 25));
		if (debugErrorCard != null) debugErrorCard.setElevation(5f * density);

		String incoming = null;

		Intent intent = getIntent();

		if (intent != null) {
			incoming = intent.getStringExtra("error");
		}

		// A missing intent, a missing extra or a blank one all get the fallback text, so the error
		// view is never empty.
		if (incoming == null || incoming.trim().isEmpty()) {
			incoming = "No error message was provided.\n\nThe crash handler may not have supplied the error text.";
		}

		debugErrorText.setText(incoming);
		debugErrorText.setTextIsSelectable(true);

		// Posted so the scroll runs after layout has measured the new text, keeping the start of
		// the error in view.
		debugErrorScroll.post(() -> debugErrorScroll.scrollTo(0, 0));

		style.accept(debugCopyButton, Color.rgb(36, 16, 68));

		// Copy of incoming for the lambdas, which need an effectively final variable; incoming
		// itself is reassigned above.
		String finalText = incoming;

		// Copies the full error text as plain text labelled "Debug Error"; a failure is only
		// logged.
		debugCopyButton.setOnClickListener(v -> {

			try {

				ClipboardManager cm =
				(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

				ClipData clip =
				ClipData.newPlainText("Debug Error", finalText);

				cm.setPrimaryClip(clip);

				Toast.makeText(
				DebugActivity.this,
				"Error copied successfully!",
				Toast.LENGTH_SHORT
				).show();

			} catch (Exception e) {

				Log.e("DebugActivity", "Copy failed", e);
			}
		});

		style.accept(debugReopenButton, Color.rgb(103, 32, 245));

		// Restarts from the launcher intent: CLEAR_TASK with NEW_TASK clears the existing task,
		// and finishAffinity closes this screen as well. Without a launcher intent a toast is
		// shown instead.
		debugReopenButton.setOnClickListener(v -> {

			try {

				Intent launch =
				getPackageManager().getLaunchIntentForPackage(getPackageName());

				if (launch != null) {

					launch.addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TASK |
					Intent.FLAG_ACTIVITY_NEW_TASK
					);

					startActivity(launch);

					finishAffinity();

				} else {

					Toast.makeText(
					DebugActivity.this,
					"Unable to reopen the app",
					Toast.LENGTH_LONG
					).show();
				}

			} catch (Exception e) {

				Log.e("DebugActivity", "Failed to reopen app", e);
			}
		});

		style.accept(debugCloseButton, Color.rgb(16, 9, 31));

		// Finishes the activities, then kills this process so it ends instead of staying alive in
		// the background.
		debugCloseButton.setOnClickListener(v -> {

			finishAffinity();

			android.os.Process.killProcess(
			android.os.Process.myPid()
			);
		});
	}

	@Override
	public void onBackPressed() {

		finishAffinity();
	}
}
