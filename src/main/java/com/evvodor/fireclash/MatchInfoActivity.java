/*
 * Shows one match's details and lets the user join it. On creation it hides or shows the join
 * button from the "match_status" extra, opens a loading dialog, sets up a two-page pager and sends
 * a GET built from the stored base URL, the stored user id and the "match_id" extra. The response
 * listener parses the JSON, fills the title and image, copies the fields that the join button
 * later passes to SelectSlotActivity, and sets the button's label, colour and enabled state. Until
 * a successful response arrives, those fields stay empty strings. Tab taps and page swipes
 * recolour the two tab labels.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchInfoActivity extends AppCompatActivity {
	
	private LinearLayout linear3;
	private LinearLayout linear1;
	private ImageView imageview2;
	private TextView textview3;
	private CardView cardview1;
	private LinearLayout tab_layout;
	private ViewPager viewpager1;
	private LinearLayout linear4;
	private LinearLayout linear2;
	private ImageView imageview1;
	private LinearLayout tab1_discription;
	private LinearLayout tab2_participent;
	private TextView textview1;
	private TextView textview2;
	private TextView textview5;
	
	/**
	 * The tab count is set in initializeLogic before the adapter is attached, so getCount returns
	 * 2 from the first layout.
	 */
	private FragmentFragmentAdapter fragment;
	private SharedPreferences url;
	private SharedPreferences userId;
	private RequestNetwork get;
	private ProgressDialog coreprog;
	private RequestNetwork.RequestListener _get_request_listener;
	
	/**
	 * Starts empty and is sent as the request parameters. Each response replaces it, and it is
	 * cleared again after a successful parse.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String status = "";
	private String match_id = "";
	private String match_title = "";
	private String total_slots = "";
	private String entry_type = "";
	private String entry_fee = "";
	/**
	 * One Intent is reused for every join tap; the extras are overwritten each time with the
	 * current field values.
	 */
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.match_info);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear3 = findViewById(R.id.linear3);
		linear1 = findViewById(R.id.linear1);
		imageview2 = findViewById(R.id.imageview2);
		textview3 = findViewById(R.id.textview3);
		cardview1 = findViewById(R.id.cardview1);
		tab_layout = findViewById(R.id.tab_layout);
		viewpager1 = findViewById(R.id.viewpager1);
		linear4 = findViewById(R.id.linear4);
		linear2 = findViewById(R.id.linear2);
		imageview1 = findViewById(R.id.imageview1);
		tab1_discription = findViewById(R.id.tab1_discription);
		tab2_participent = findViewById(R.id.tab2_participent);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		textview5 = findViewById(R.id.textview5);
		fragment = new FragmentFragmentAdapter(getApplicationContext(), getSupportFragmentManager());
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		get = new RequestNetwork(this);
		
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
				
			}
			@Override
			public void onPageSelected(int _position) {
				// Swipes use white for the selected label and grey for the other. The tap handlers
				// call setCurrentItem first and then set their own colours, so their orange
				// highlight replaces these.
				if (_position == 0) {
					textview1.setTextColor(0xFFFFFFFF);
					textview2.setTextColor(0xFF757575);
				}
				if (_position == 1) {
					textview1.setTextColor(0xFF757575);
					textview2.setTextColor(0xFFFFFFFF);
				}
			}
			@Override
			public void onPageScrollStateChanged(int _state) {
				
			}
		});
		
		linear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// These values come from the last successful response, or are empty strings if
				// none has arrived.
				i.setClass(getApplicationContext(), SelectSlotActivity.class);
				i.putExtra("match_id", match_id);
				i.putExtra("match_title", match_title);
				i.putExtra("total_slots", total_slots);
				i.putExtra("entry_type", entry_type);
				i.putExtra("entry_fee", entry_fee);
				startActivity(i);
			}
		});
		
		tab1_discription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager1.setCurrentItem(0);
				textview1.setTextColor(0xFFEF6C00);
				textview2.setTextColor(0xFFFFFFFF);
			}
		});
		
		tab2_participent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager1.setCurrentItem(1);
				textview1.setTextColor(0xFFFFFFFF);
				textview2.setTextColor(0xFFEF6C00);
			}
		});
		
		_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The dialog is dismissed before parsing, so neither a parse failure nor a server
				// error leaves it showing.
				_Custom_Loading(false);
				try {
					// Gson stores JSON numbers as Double in an Object map. If the server sends
					// total_slot as the number 5, total_slots becomes "5.0"; sent as the string
					// "5", it stays "5".
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// Any missing key makes get return null and toString throw. The catch below
					// then shows that exception's message instead.
					if (map.get("status").toString().equals("success")) {
						Glide.with(getApplicationContext()).load(Uri.parse(map.get("image_url").toString())).into(imageview1);
						textview3.setText(map.get("title").toString());
						match_id = map.get("id").toString();
						match_title = map.get("title").toString();
						total_slots = map.get("total_slot").toString();
						entry_type = map.get("entry_type").toString();
						entry_fee = map.get("entry_fee").toString();
						// Only the exact string "yes" disables the button; any other value leaves
						// it enabled as JOIN NOW.
						if (map.get("joined").toString().equals("yes")) {
							textview5.setText("ALREADY JOINED");
							linear4.setBackgroundColor(0xFFF07A78);
							linear4.setEnabled(false);
						}
						else {
							textview5.setText("JOIN NOW");
							linear4.setBackgroundColor(0xFF5B00FF);
							linear4.setEnabled(true);
						}
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), map.get("message").toString());
					}
					map.clear();
				}catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_Custom_Loading(false);
				SketchwareUtil.showMessage(getApplicationContext(), "Please Check Internet Connection");
			}
		};
	}
	
	private void initializeLogic() {
		// The extra must be present: without it status is null and equals throws, ending onCreate.
		status = getIntent().getStringExtra("match_status");
		if (status.equals("ongoing")) {
			linear4.setVisibility(View.GONE);
		}
		else {
			linear4.setVisibility(View.VISIBLE);
		}
		_Custom_Loading(true);
		// The count must be set before setAdapter, because the pager asks getCount as soon as it
		// is attached.
		fragment.setTabCount(2);
		viewpager1.setAdapter(fragment);
		viewpager1.setCurrentItem(0);
		_setFontByNumber(textview1, 3);
		_setFontByNumber(textview2, 3);
		// Passes the still-empty map as parameters; the query values travel in the URL itself.
		get.setParams(map, 0);
		// The URL is the base plus "get_about_match.php?userId=" plus the id plus "&match_id="
		// plus the extra. A base "B/", user 7 and match 12 give
		// "B/get_about_match.php?userId=7&match_id=12". The values are not URL-encoded.
		get.startRequestNetwork("GET", url.getString("url", "").concat("get_about_match.php?userId=".concat(userId.getString("userId", "").concat("&match_id=".concat(getIntent().getStringExtra("match_id"))))), "", _get_request_listener);
		// Rounds only the top-left and top-right corners (10 px each), with no stroke.
		_shape(10, 10, 0, 0, "#FFFFFF", "#FFFFFF", 0, imageview1);
		_shape(10, 10, 0, 0, "#FFFFFF", "#FFFFFF", 0, linear2);
		_shape(10, 10, 0, 0, "#FFFFFF", "#FFFFFF", 0, cardview1);
	}
	
	
	/**
	 * The number is a 1-based index into the list, so 3 selects poppins_semi_bold.otf. A fraction
	 * is truncated, and values outside 1 to 5 do nothing. A missing asset or a view that is not a
	 * TextView throws inside the try, and that error is ignored.
	 */
	public void _setFontByNumber(final View _view, final double _fontNumber) {
		ArrayList<String> fonts = new ArrayList<>();
		fonts.add("poppins_medium.otf");
		fonts.add("poppins_regular.otf");
		fonts.add("poppins_semi_bold.otf");
		fonts.add("quicksand_medium.ttf");
		fonts.add("work_sans.ttf");
		int number = (int)_fontNumber;
		int index = number - 1;
		if (index >= 0 && index < fonts.size()) {
			try {
				String path = fonts.get(index);
				Typeface typeface = Typeface.createFromAsset(getAssets(), path);
				((TextView)_view).setTypeface(typeface);
			} catch (Exception e) {}
		}
	}
	
	
	/**
	 * The dialog is created once and reused. Each show inflates a fresh loading layout with a
	 * white, fully rounded background and sets it as the content. Hiding before any show does
	 * nothing, because coreprog is still null.
	 */
	public void _Custom_Loading(final boolean _isloading) {
		if (_isloading) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			coreprog.show();
			View ly=getLayoutInflater().inflate(R.layout.loading,null);
			
			LinearLayout linear_base = ly.findViewById(R.id.linear_base);
			GradientDrawable cc = new GradientDrawable();
			cc.setColor(Color.parseColor("#FFFFFF"));
			cc.setCornerRadius(100);
			linear_base.setBackground(cc);
			coreprog.setContentView(ly);
			
		}
		else {
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
	
	public void _shape(final double _tl, final double _tr, final double _br, final double _bl, final String _color, final String _strokecolor, final double _strokeSize, final View _view) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.RECTANGLE);
		// GradientDrawable takes x and y radii per corner in the order top-left, top-right,
		// bottom-right, bottom-left, so each value is repeated.
		d.setCornerRadii(new float[] { (float)_tl,(float)_tl , (float)_tr,(float)_tr , (float)_br,(float)_br , (float)_bl,(float)_bl });
		d.setColor(Color.parseColor(_color));
		// The width is truncated to int, so 0 gives no visible stroke. Both colour strings must
		// parse, or parseColor throws.
		d.setStroke((int)_strokeSize, Color.parseColor(_strokecolor));
		_view.setBackground(d);
		
	}
	public class FragmentFragmentAdapter extends FragmentStatePagerAdapter {
		int tabCount;
		Context context;
		
		public FragmentFragmentAdapter(Context context, FragmentManager manager) {
			super(manager);
			this.context = context;
		}
		
		public void setTabCount(int count) {
			this.tabCount = count;
		}
		
		@Override
		public int getCount() {
			return tabCount;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
		
		@Override
		public Fragment getItem(int position) {
			// Position 0 is the description page and 1 the joined-members page. Any other position
			// gets an empty Fragment, which cannot happen while tabCount is 2.
			if (position == 0) {
				return new MatchDiscriptionFragmentActivity();
			}
			if (position == 1) {
				return new JoinedMambersFragmentActivity();
			}
			return new Fragment(); // fallback
		}
	}
	
}
