/*
 * Refer-and-earn screen that shows the user's promo code and shares a referral message. onCreate
 * binds views and the "promo" and "setting" preferences in initialize, initializes Firebase, then
 * fills and styles the screen in initializeLogic. The share button joins the stored referral text
 * with the code and sends it as plain text through the system chooser. The back image closes the
 * screen.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class ReferEarnActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear3;
	private TextView textview2;
	private TextView textview3;
	private Button button1;
	
	private SharedPreferences promo;
	private SharedPreferences setting;
	
	/**
	 * Rebuilt on every share click; it stays empty until the button is first pressed.
	 */
	private String Share_App = "";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.refer_earn);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		button1 = (Button) findViewById(R.id.button1);
		promo = getSharedPreferences("promo", Activity.MODE_PRIVATE);
		setting = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The two parts are joined with no separator, e.g. "Join with code " and "AB12"
				// give "Join with code AB12"; a missing key adds an empty string.
				Share_App = setting.getString("refer_txt", "").concat(promo.getString("promo", ""));
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, Share_App);
				intent.setType("text/plain");
				// A chooser with no title makes the user pick the target app on every share, not a
				// remembered default.
				Intent chooser = Intent.createChooser(intent,  null);
				startActivity(chooser);
			}
		});
	}
	
	private void initializeLogic() {
		// Read once at creation, so a code saved later appears only after the screen is recreated.
		textview3.setText(promo.getString("promo", ""));
		// The anonymous GradientDrawable subclass exposes getIns to set corner radius and fill
		// color in one expression; every styled view here uses the same pattern.
		linear3.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(15, 0xFF190236));
		button1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(20, 0xFF6200EA));
	}
}
