/*
 * Wallet screen that shows the user's total balance and links to two withdrawal screens.
 * initialize binds views, preferences and click handlers. initializeLogic rounds the panels and
 * applies bundled fonts. Each time the activity becomes visible, onStart requests get_balance.php
 * for the saved userId. The listener writes the whole-number balance into textview3, or 0 when the
 * reply is not a usable success.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear3;
	private TextView textview2;
	private TextView textview3;
	private LinearLayout linear4;
	private TextView textview4;
	private LinearLayout linear5;
	private TextView textview5;
	
	private RequestNetwork bal;
	private RequestNetwork.RequestListener _bal_request_listener;
	private SharedPreferences url;
	private SharedPreferences userId;
	
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * One intent serves both withdrawal targets; setClass replaces the target before each start.
	 */
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.wallet);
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
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		textview4 = (TextView) findViewById(R.id.textview4);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		textview5 = (TextView) findViewById(R.id.textview5);
		bal = new RequestNetwork(this);
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		linear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), ActivityWithdrawActivity.class);
				startActivity(i);
			}
		});
		
		linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), Withdrawal2Activity.class);
				startActivity(i);
			}
		});
		
		_bal_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// Parses the reply as a JSON object; Gson reads JSON numbers as Double.
					map = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						// Truncates toward zero, so a total_balance of "125.75" shows as 125.
						textview3.setText(String.valueOf((long)(Double.parseDouble(map.get("total_balance").toString()))));
					}
					else {
						textview3.setText("0");
					}
					// Emptied because onStart passes this same map to setParams, so a handled
					// reply leaves no query parameters for the next refresh.
					map.clear();
				} catch (Exception e) {
					// A parse error or a missing status or total_balance falls back to showing 0.
					textview3.setText("0");
				}
			}
			
			// A network failure leaves the balance text as it was.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		linear3.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(15, 0xFF190236));
		linear4.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(10, 0xFF190236));
		linear5.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(10, 0xFF190236));
		_setFontByNumber(textview1, 1);
		_setFontByNumber(textview3, 3);
		_setFontByNumber(textview4, 1);
		_setFontByNumber(textview5, 1);
	}
	
	/**
	 * Runs on first display and again on every return, e.g. back from a withdrawal screen, so the
	 * balance refreshes each time.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// After a handled reply the listener has cleared map, so the GET normally carries nothing
		// beyond the userId in the URL.
		bal.setParams(map, 0);
		bal.startRequestNetwork("GET", url.getString("url", "").concat("get_balance.php?userId=".concat(userId.getString("userId", ""))), "", _bal_request_listener);
	}
	
	/**
	 * Picks a font file by 1-based number, e.g. 3 selects poppins_semi_bold.otf. Fractions are cut
	 * off, so 2.9 acts as 2, and numbers outside 1 to 5 change nothing.
	 */
	public void _setFontByNumber(final View _view, final double _fontNumber) {
		final ArrayList<String> _list = new ArrayList<>();
		_list.add("poppins_medium.otf");
		_list.add("poppins_regular.otf");
		_list.add("poppins_semi_bold.otf");
		_list.add("quicksand_medium.ttf");
		_list.add("work_sans.ttf");
		int index = (int)_fontNumber - 1;
		
		//Boundary checks
		if (index >= 0 && index < _list.size()){
		
			// A missing asset, or a view that is not a TextView, is ignored and leaves the current
			// typeface.
			try {
			Typeface mFont = Typeface.createFromAsset(getAssets(), _list.get(index));
			((TextView) _view).setTypeface(mFont);
			}
			catch (Exception e) {
			}
		
		}
	}
}
