/*
 * Shows a match screen with a title taken from the launching intent, a three-page swipe pager and
 * the user's wallet balance. onCreate binds views and listeners in initialize before
 * initializeLogic installs the pager adapter and fonts. onStart then sends the balance request, so
 * the balance is fetched again each time the screen becomes visible. The tab strips and the pager
 * stay in step: tapping a strip moves the pager, and each page change recolors the three labels.
 * The map field is shared between the request parameters and the parsed reply.
 */
package com.evvodor.fireclash;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MatchhActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves every _FadeOut call. Its background thread runs the scheduled regrow tasks,
	 * which then post their work to the UI thread.
	 */
	private Timer _timer = new Timer();
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout tab_layout;
	private ViewPager viewpager1;
	private ImageView imageview2;
	private TextView textview21;
	private LinearLayout Bg3;
	private LinearLayout linear116;
	private ImageView imageview66;
	private TextView textview22;
	private LinearLayout linear146;
	private TextView textview63;
	private LinearLayout linear15;
	private LinearLayout linear16;
	private LinearLayout linear17;
	private TextView textview18;
	private TextView textview19;
	private TextView textview20;
	
	private FragFragmentAdapter frag;
	private RequestNetwork net;
	private RequestNetwork bal;
	private SharedPreferences url;
	private SharedPreferences userId;
	
	private RequestNetwork.RequestListener _net_request_listener;
	private RequestNetwork.RequestListener _bal_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.matchh);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
		viewpager1 = (ViewPager) findViewById(R.id.viewpager1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview21 = (TextView) findViewById(R.id.textview21);
		Bg3 = (LinearLayout) findViewById(R.id.Bg3);
		linear116 = (LinearLayout) findViewById(R.id.linear116);
		imageview66 = (ImageView) findViewById(R.id.imageview66);
		textview22 = (TextView) findViewById(R.id.textview22);
		linear146 = (LinearLayout) findViewById(R.id.linear146);
		textview63 = (TextView) findViewById(R.id.textview63);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		linear16 = (LinearLayout) findViewById(R.id.linear16);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		textview18 = (TextView) findViewById(R.id.textview18);
		textview19 = (TextView) findViewById(R.id.textview19);
		textview20 = (TextView) findViewById(R.id.textview20);
		// The adapter reports zero pages until initializeLogic calls setTabCount.
		frag = new FragFragmentAdapter(getApplicationContext(), getSupportFragmentManager());
		net = new RequestNetwork(this);
		bal = new RequestNetwork(this);
		// The base server address is read from key "url" in this file, and the user id from key
		// "userId" in the next. A missing value reads as "".
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		
		viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageSelected(int _position) {
					// Page 0 highlights textview18, page 1 textview19 and page 2 textview20. The
					// selected label turns white and the other two gray.
					if (_position == 0) {
						textview18.setTextColor(0xFFFFFFFF);
						textview19.setTextColor(0xFFBDBDBD);
						textview20.setTextColor(0xFFBDBDBD);
					}
					if (_position == 1) {
						textview18.setTextColor(0xFFBDBDBD);
						textview19.setTextColor(0xFFFFFFFF);
						textview20.setTextColor(0xFFBDBDBD);
					}
					if (_position == 2) {
						textview18.setTextColor(0xFFBDBDBD);
						textview19.setTextColor(0xFFBDBDBD);
						textview20.setTextColor(0xFFFFFFFF);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int _scrollState) {
					
				}
			});
		
		imageview2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					finish();
				}
			});
		
		linear116.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// i is one shared Intent field, and setClass overwrites its target on each
					// tap.
					i.setClass(getApplicationContext(), WalletActivity.class);
					startActivity(i);
				}
			});
		
		linear15.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Moving the pager fires onPageSelected, which recolors the labels. The strip
					// also plays the shrink-and-regrow pulse.
					viewpager1.setCurrentItem(0);
					_FadeOut(linear15, 100);
				}
			});
		
		linear16.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					viewpager1.setCurrentItem(1);
					_FadeOut(linear16, 100);
				}
			});
		
		linear17.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					viewpager1.setCurrentItem(2);
					_FadeOut(linear17, 100);
				}
			});
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_bal_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// The body is parsed as a JSON object. On status "success", total_balance is
					// parsed as a double and cast to long, which truncates toward zero: 125.75
					// shows "125" and -3.5 shows "-3".
					map = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						textview22.setText(String.valueOf((long)(Double.parseDouble(map.get("total_balance").toString()))));
					}
					else {
						textview22.setText("0");
					}
					// Clearing leaves the map field empty when onStart next passes it to
					// setParams.
					map.clear();
				} catch (Exception e) {
					// An error page, an empty body or a reply without a status shows a zero balance.
					textview22.setText("0");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		Typeface customFont = Typeface.createFromAsset(getAssets(), "poppins_medium.otf");
		textview21.setTypeface(customFont);
		// The count must be set before setAdapter, because the pager reads getCount when the
		// adapter is attached.
		frag.setTabCount(3);
		viewpager1.setAdapter(frag);
		// The screen opens on the middle page, UpcomingFragmentActivity.
		viewpager1.setCurrentItem(1);
		textview21.setText(getIntent().getStringExtra("title"));
		// The anonymous GradientDrawable subclass adds getIns so that corner radius 10 and fill
		// color can be set inside one expression.
		linear116.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(10, 0xFFFE0000));
		// Font number 1 maps to index 0 (poppins_medium). Number 3, used for the balance, maps to
		// index 2 (poppins_semi_bold).
		_setFontByNumber(textview18, 1);
		_setFontByNumber(textview19, 1);
		_setFontByNumber(textview20, 1);
		_setFontByNumber(textview22, 3);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Both callbacks of this listener are empty, so nothing reads this request's outcome.
		net.startRequestNetwork("GET", "https://google.com", "", _net_request_listener);
		bal.setParams(map, 0);
		// The URL is the stored base followed directly by "get_balance.php?userId=" and the id,
		// with no separator added. The base must therefore end with a slash: for id 42 the path
		// ends "get_balance.php?userId=42".
		bal.startRequestNetwork("GET", url.getString("url", "").concat("get_balance.php?userId=".concat(userId.getString("userId", ""))), "", _bal_request_listener);
	}
	
	/**
	 * As a FragmentStatePagerAdapter, it can destroy off-screen pages and call getItem again
	 * later, which builds a fresh fragment each time.
	 */
	public class FragFragmentAdapter extends FragmentStatePagerAdapter {
		
		Context context;
		int tabCount;
		
		
		public FragFragmentAdapter(Context context, FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
			this.context = context;
		}
		
		public void setTabCount(int tabCount){
			
			this.tabCount = tabCount;
		}
		
		@Override
		public int getCount() {
			// The value is whatever setTabCount last stored, and 0 before any call.
			return tabCount;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			
			// Every position returns an empty title. The visible tab names come from the separate
			// text views.
			switch (position){
				
				
				
				
				case 0 :{
					return "";
				}
				
				case 1 :{
					return "";
				}
				
				case 2 :{
					return "";
				}
				
				
				default:{
					
				}
			}
			return "";
			
		}
		
		@Override
		public Fragment getItem(int position) {
			
			// Positions 0, 1 and 2 map to Ongoing, Upcoming and Results. Any other position gets a
			// blank Fragment.
			switch (position){
				
				
				
				
				case 0 : {
					return new OngoingFragmentActivity();
				}
				
				case 1 : {
					return new UpcomingFragmentActivity();
				}
				
				case 2 : {
					return new ResultsFragmentActivity();
				}
				
				
				default: {
					return new Fragment();
				}
			}
		}
	}
	
	/**
	 * Takes a 1-based font number and truncates it toward zero: 2.7 becomes 2 and picks index 1
	 * (poppins_regular). Numbers below 1 or above 5 change nothing. A missing asset or a view that
	 * is not a TextView throws inside the try, and the exception is swallowed.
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
		
			try {
			Typeface mFont = Typeface.createFromAsset(getAssets(), _list.get(index));
			((TextView) _view).setTypeface(mFont);
			}
			catch (Exception e) {
			}
		
		}
	}
	
	public void _Ripple(final String _color, final View _view) {
		
		// A ColorStateList with one empty state array applies the parsed color in every state.
		// Color.parseColor throws IllegalArgumentException on an unparseable string.
		android.graphics.drawable.RippleDrawable ripdrG = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_color)}), null, null);
		_view.setBackground(ripdrG);
	}
	
	public void _Animator(final View _view, final String _type, final double _value, final double _duration) {
		// With a single value, the animator runs from the property's current value to _value. The
		// duration is truncated to whole milliseconds.
		ObjectAnimator p = new ObjectAnimator();
		p.setTarget(_view);
		p.setPropertyName(_type);
		p.setFloatValues((float)_value);
		p.setDuration((long)_duration);
		p.start();
	}
	
	/**
	 * Shrinks the view to zero over 200 ms, then after _Delay_ms ms scales it back to 1 over 200 ms.
	 * Callers pass 100, so regrowth starts before the shrink ends.
	 */
	public void _FadeOut(final View _view, final double _Delay_ms) {
		_Animator(_view, "scaleX", 0, 200);
		_Animator(_view, "scaleY", 0, 200);
		// Each call overwrites t, but tasks already scheduled keep running because the Timer holds
		// its own reference to them.
		t = new TimerTask () {
			@Override
			public void run() {
				// TimerTask.run executes on the Timer thread, so the regrow animation is posted to
				// the UI thread.
				runOnUiThread(new Runnable () {
					@Override
					public void run() {
						_Animator(_view, "scaleX", 1, 200);
						_Animator(_view, "scaleY", 1, 200);
					}
				});
			}
		};
		_timer.schedule(t, (int)(_Delay_ms));
	}
	private TimerTask t;
	/**
	 * Filled by each balance reply and passed as parameters in onStart.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private ObjectAnimator OB = new ObjectAnimator();
	private Intent i = new Intent();
	
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
	}
	private ProgressDialog coreprog;
	
	/**
	 * The dialog is built once and reused. Each show inflates the loading layout again, with a
	 * white background of corner radius 100. Hiding before any show does nothing.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
								coreprog = new ProgressDialog(this);
								coreprog.setCancelable(false);
								coreprog.setCanceledOnTouchOutside(false);
								// requestWindowFeature must run before the dialog's content is
								// set, so it happens here, at construction.
								coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
						coreprog.setMessage(null);
						coreprog.show();
						View coreprogLayout = getLayoutInflater().inflate(R.layout.loading, null);
						LinearLayout linear_base = (LinearLayout) coreprogLayout.findViewById(R.id.linear_base);
						android.graphics.drawable.GradientDrawable rounded = new android.graphics.drawable.GradientDrawable();rounded.setColor(Color.parseColor("#FFFFFF"));
						rounded.setCornerRadius(100);
						linear_base.setBackground(rounded);
						// The content view is replaced after show(), so the inflated layout takes
						// the place of the default progress UI.
						coreprog.setContentView(coreprogLayout);
		}
		else {
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
}
