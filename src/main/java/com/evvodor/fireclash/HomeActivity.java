/*
 * Hosts the app's three-page home screen: a ViewPager whose pages are built by the inner adapter,
 * plus a bottom bar of three menu buttons that select pages and are recolored as pages change. On
 * creation it shows a loading dialog and fires one connectivity probe and four backend requests
 * built from the stored base URL and user id. Their listeners share the single `map` field: each
 * parses its JSON into it, then may show a ban dialog, save a referral code, save settings and the
 * contact link, or show a promotional banner. A double back press within two seconds closes the
 * task.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity {
	
	private LinearLayout linear4;
	private LinearLayout NavigationBg;
	private ViewPager viewpager1;
	private LinearLayout Menu2;
	private LinearLayout Menu1;
	private LinearLayout Menu3;
	private ImageView earn1;
	private TextView earntxt;
	private ImageView play1;
	private TextView playtxt;
	private ImageView me1;
	private TextView metxt;
	
	/**
	 * One timer shared by every back-press reset task.
	 */
	private Timer _timer = new Timer();
	private AlertDialog ban_dialog;
	/**
	 * Must have its tab count set before it is attached to the pager, because `getCount` returns
	 * that field.
	 */
	private FragmentFragmentAdapter fragment;
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private SharedPreferences url;
	private RequestNetwork banned;
	private RequestNetwork.RequestListener _banned_request_listener;
	private SharedPreferences userId;
	private SharedPreferences promo;
	private RequestNetwork refer;
	private RequestNetwork.RequestListener _refer_request_listener;
	private RequestNetwork settings;
	private RequestNetwork.RequestListener _settings_request_listener;
	private SharedPreferences setting;
	private SharedPreferences music;
	private RequestNetwork popup;
	private RequestNetwork.RequestListener _popup_request_listener;
	private TimerTask t1;
	private TimerTask t2;
	private TimerTask timer;
	private ProgressDialog coreprog;
	
	private MediaPlayer mp;
	/**
	 * Back-press flag: 0 means the next press only warns, 1 means the next press exits.
	 */
	private double back = 0;
	
	/**
	 * Shared by all response listeners, so each response replaces whatever an earlier one parsed.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String contact = "";
	private String user = "";
	/**
	 * Filled by the settings response and read by the ban dialog's second button when it is
	 * clicked.
	 */
	private String fab_link = "";
	private Intent i = new Intent();
	private Intent whT = new Intent();
	private Intent ii = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.home);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		NavigationBg = (LinearLayout) findViewById(R.id.NavigationBg);
		viewpager1 = (ViewPager) findViewById(R.id.viewpager1);
		Menu2 = (LinearLayout) findViewById(R.id.Menu2);
		Menu1 = (LinearLayout) findViewById(R.id.Menu1);
		Menu3 = (LinearLayout) findViewById(R.id.Menu3);
		earn1 = (ImageView) findViewById(R.id.earn1);
		earntxt = (TextView) findViewById(R.id.earntxt);
		play1 = (ImageView) findViewById(R.id.play1);
		playtxt = (TextView) findViewById(R.id.playtxt);
		me1 = (ImageView) findViewById(R.id.me1);
		metxt = (TextView) findViewById(R.id.metxt);
		fragment = new FragmentFragmentAdapter(getApplicationContext(), getSupportFragmentManager());
		net = new RequestNetwork(this);
		banned = new RequestNetwork(this);
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		promo = getSharedPreferences("promo", Activity.MODE_PRIVATE);
		refer = new RequestNetwork(this);
		settings = new RequestNetwork(this);
		setting = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		music = getSharedPreferences("music", Activity.MODE_PRIVATE);
		popup = new RequestNetwork(this);
		
		viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int _param1, float _param2, int _param3) {
				
			}
			
			@Override
			public void onPageSelected(int _param1) {
				// Page 0 highlights the earn text, page 1 the play icon and text, and page 2 the
				// me icon and text; every other item is set to grey.
				final int _position = _param1;
				if (_position == 0) {
					_colorTransform(play1, "#666666");
					_colorTransform(me1, "#666666");
					playtxt.setTextColor(0xFF666666);
					earntxt.setTextColor(0xFFFFFFFF);
					metxt.setTextColor(0xFF666666);
				}
				if (_position == 1) {
					_colorTransform(play1, "#FFFFFF");
					_colorTransform(me1, "#666666");
					playtxt.setTextColor(0xFFFFFFFF);
					earntxt.setTextColor(0xFF666666);
					metxt.setTextColor(0xFF666666);
				}
				if (_position == 2) {
					_colorTransform(play1, "#666666");
					_colorTransform(me1, "#FFFFFF");
					playtxt.setTextColor(0xFF666666);
					earntxt.setTextColor(0xFF666666);
					metxt.setTextColor(0xFFFFFFFF);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int _param1) {
				
			}
		});
		
		Menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager1.setCurrentItem(0);
			}
		});
		
		Menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager1.setCurrentItem(1);
			}
		});
		
		Menu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager1.setCurrentItem(2);
			}
		});
		
		// Acts as a reachability probe: a response hides the loading dialog, while an error keeps
		// it showing and warns the user, so the screen stays blocked until a probe succeeds.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3)  {
				_Custom_Loading(false);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2)   {
				_Custom_Loading(true);
				SketchwareUtil.showMessage(getApplicationContext(), "Please Check Internet Connection");
			}
		};
		
		_banned_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3)  {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A missing "status" key throws a NullPointerException, which the catch below
					// reports as a toast.
					if (map.get("status").toString().equals("banned")) {
						ban_dialog = new AlertDialog.Builder(HomeActivity.this).create();
						
						View v = getLayoutInflater().inflate(R.layout.ban_dlg, null);
						ban_dialog.setView(v);
						
						LinearLayout bg = (LinearLayout) v.findViewById(R.id.bg);
						LinearLayout bl = (LinearLayout) v.findViewById(R.id.bl);
						LinearLayout bt1 = (LinearLayout) v.findViewById(R.id.bt1);
						LinearLayout bt2 = (LinearLayout) v.findViewById(R.id.bt2);
						ban_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						// Not cancelable, so the user can only leave through one of the two
						// buttons.
						ban_dialog.setCancelable(false);
						GradientDrawable rd = new GradientDrawable();
								                                        int ds = (int)HomeActivity.this.getApplicationContext().getResources().getDisplayMetrics().density;
								               rd.setColors(new int[] {0xFFffffff,0xFFffffff});
								               rd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
								                // The eight values are x/y radius pairs for
								                // top-left, top-right, bottom-right and bottom-left,
								                // so the top corners stay square and the bottom ones
								                // get 7 × density; the density is cast to int first,
								                // so at density 2.75 the radius is 14 px.
								                rd.setCornerRadii(new float[]{0,0,0,0,(float)(7*ds),(float)(7*ds),(float)(7*ds),(float)(7*ds)});
								                    bg.setElevation(0);
								                     bg.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFE0E0E0}), rd, null));
								                      bg.setClickable(true);
								        
						bl.setBackgroundColor(0xFF000000);
						
						// An anonymous GradientDrawable subclass whose `getIns` sets the corner
						// radius and fill color and returns itself, which lets a configured
						// drawable be built inside one expression.
						bt1.setBackground(new GradientDrawable() {
							public GradientDrawable getIns(int a, int b) {
								
								this.setCornerRadius(a);
								this.setColor(b);
								return this;
							}
						}.getIns(15, 0xFF000000));
						
						bt2.setBackground(new GradientDrawable() {
							public GradientDrawable getIns(int a, int b) {
								
								this.setCornerRadius(a);
								this.setColor(b);
								return this;
							}
						}.getIns(15, 0xFF2196F3));
						
						bt1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								// Closes every activity in this task, so a banned user cannot go
								// back to earlier screens.
								finishAffinity();
							}
						});
						
						bt2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i.setAction(Intent.ACTION_VIEW);
								// Uses whatever `fab_link` holds at click time; it is still an
								// empty string if the settings response has not arrived yet.
								i.setData(Uri.parse(fab_link));
								try {
									startActivity(i);
								} catch (ActivityNotFoundException e) {
									SketchwareUtil.showMessage(getApplicationContext(), "No app found to open this link!");
								}
							}
						});
						
						ban_dialog.show();
					}
				}catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2)   {
				
			}
		};
		
		_refer_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3)  {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						// `commit` writes synchronously, so the referral code is already on disk
						// when this returns.
						promo.edit().putString("promo", map.get("refer_code").toString()).commit();
					}
					// Cleared so later listeners do not see this response's keys.
					map.clear();
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2)   {
				
			}
		};
		
		_settings_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3)  {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// Each key is read in order, so if "promo_plus" is missing then "refer_txt"
					// has already been saved, but the exception skips the link update and the
					// clear.
					setting.edit().putString("refer_txt", map.get("refer_txt").toString()).commit();
					setting.edit().putString("promo_plus", map.get("promo_plus").toString()).commit();
					fab_link = map.get("whatsapp_link").toString();
					map.clear();
				}catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2)   {
				
			}
		};
		
		_popup_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3)  {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// Only a "success" status builds and shows the banner; the title, description,
					// button text, image link and click link must all be present, or the catch
					// reports the exception.
					if (map.get("status").toString().equals("success")) {
						final AlertDialog d = new AlertDialog.Builder(HomeActivity.this).create();
						View v = getLayoutInflater().inflate(R.layout.new_home_banner, null);
						d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						d.setView(v);
					
						LinearLayout bg = (LinearLayout) v.findViewById(R.id.bg);
						ImageView close_img = (ImageView) v.findViewById(R.id.close_img);
						ImageView banner_img = (ImageView) v.findViewById(R.id.banner_img);
						LinearLayout btn = (LinearLayout) v.findViewById(R.id.btn);
						TextView later_txt = (TextView) v.findViewById(R.id.later_txt);
						later_txt.setText("Maybe later");
						TextView discription = (TextView) v.findViewById(R.id.discription);
						discription.setText(map.get("description").toString());
						TextView title = (TextView) v.findViewById(R.id.title);
						title.setText(map.get("title").toString());
						TextView btn_txt = (TextView) v.findViewById(R.id.btn_txt);
						btn_txt.setText(map.get("button_text").toString());
						bg.setVisibility(View.VISIBLE);
						close_img.setVisibility(View.VISIBLE);
						// Glide loads the image asynchronously, so the dialog can appear before
						// the banner picture.
						Glide.with(getApplicationContext()).load(Uri.parse(map.get("img_link").toString())).into(banner_img);
						btn.setBackground(new GradientDrawable() {
							public GradientDrawable getIns(int a, int b) {
							
								this.setCornerRadius(a);
								this.setColor(b);
								return this;
							}
						}.getIns(100, 0xFF5B00FF));
					
						// Rounds all four corners by 50 px on a black fill; the zero stroke size
						// is passed through to `setStroke` unchanged.
						_shape(50, 50, 50, 50, "#000000", "#000000", 0, bg);
					
						close_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								d.setCancelable(true);
								d.dismiss();
							}
						});
					
						later_txt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								d.setCancelable(true);
								d.dismiss();
							}
						});
					
						// The shared map is replaced or cleared by other responses before the button is clicked
						final Object _clickLink = map.get("click_link");
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								ii.setAction(Intent.ACTION_VIEW);
								ii.setData(Uri.parse(_clickLink.toString()));
								startActivity(ii);
							}
						});
					
						d.setCancelable(true);
						d.show();
					}
					else {
						final AlertDialog d = new AlertDialog.Builder(HomeActivity.this).create();
						View v = getLayoutInflater().inflate(R.layout.home_banner, null);
						d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						d.setView(v);
					
						LinearLayout bg = (LinearLayout) v.findViewById(R.id.bg);
						// The background view is hidden in this dialog, which is never shown.
						bg.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2)   {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Shown before any request so the probe listener can dismiss it; the same lazily created
		// dialog is reused.
		_Custom_Loading(true);
		net.startRequestNetwork("GET", "https://www.google.com", "", _net_request_listener);
		fragment.setTabCount(3);
		viewpager1.setAdapter(fragment);
		// Starts on the middle page, which the adapter fills with the play page.
		viewpager1.setCurrentItem(1);
		banned.setParams(map, 0);
		// Request URLs are the stored base string with the endpoint appended, so the stored base
		// must already end with its path separator; an empty stored id gives an empty `userId`
		// query value.
		banned.startRequestNetwork("GET", url.getString("url", "").concat("user_check.php?userId=".concat(userId.getString("userId", ""))), "", _banned_request_listener);
		refer.setParams(map, 0);
		refer.startRequestNetwork("GET", url.getString("url", "").concat("get_user.php?userId=".concat(userId.getString("userId", ""))), "", _refer_request_listener);
		settings.setParams(map, 0);
		settings.startRequestNetwork("GET", url.getString("url", "").concat("get_settings.php"), "", _settings_request_listener);
		popup.setParams(map, 0);
		popup.startRequestNetwork("GET", url.getString("url", "").concat("get_home_popup.php"), "", _popup_request_listener);
		_setFontByNumber(earntxt, 1);
		_setFontByNumber(playtxt, 1);
		_setFontByNumber(metxt, 1);
		// Grey marks the me page as inactive, matching the start on page 1.
		_colorTransform(me1, "#666666");
		// Normalizes the stored id by parsing it as a double and truncating it to a long, so
		// "42.0" is stored back as "42"; an empty or non-numeric value makes `parseDouble` throw a
		// NumberFormatException here.
		user = String.valueOf((long)(Double.parseDouble(userId.getString("userId", ""))));
		userId.edit().putString("userId", user).commit();
	}
	
	@Override
	public void onBackPressed() {
		// On the first press, t1 and t2 are posted; t1 sets the flag through `runOnUiThread`, so
		// it is still 0 when the check below runs in this same call. A second press within 2000 ms
		// sees 1 and exits, and after that t2 resets it to 0.
		if (back == 0) {
			SketchwareUtil.showMessage(getApplicationContext(), "Press again to exit");
			t1 = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							back = 1;
						}
					});
				}
			};
			_timer.schedule(t1, 0);
			t2 = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							back = 0;
						}
					});
				}
			};
			_timer.schedule(t2, 2000);
		}
		if (back == 1) {
			finishAffinity();
		}
	}
	
	
	/**
	 * Passing true creates the dialog once and shows it; passing false dismisses it if it exists.
	 */
	public void _Custom_Loading(final boolean _show) {
		if (_show) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// Window features must be requested before the dialog gets content, which is why
				// this runs only when the dialog is first created.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			coreprog.setMessage(null);
			coreprog.show();
			// A fresh loading layout is inflated on every show and set after `show()`, so it
			// replaces the content the dialog installed when first shown.
			View v = getLayoutInflater().inflate(R.layout.loading, null);
			
			LinearLayout base = (LinearLayout) v.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#FFFFFF"));
			gd.setCornerRadius(100);
			base.setBackground(gd);
			
			coreprog.setContentView(v);
		}
		else {
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
	
	public void _colorTransform(final ImageView _ImageView, final String _color) {
		// Clears any earlier tint, then tints the whole icon with the parsed color; a malformed
		// color string makes `parseColor` throw IllegalArgumentException.
		_ImageView.clearColorFilter();
		_ImageView.setColorFilter(Color.parseColor(_color));
	}
	
	
	/**
	 * Picks a font by 1-based position in the list, e.g. 1 gives poppins_medium.otf and 3 gives
	 * poppins_semi_bold.otf; 0, negative numbers or numbers above 5 return without any change.
	 * Non-text views are ignored, and asset loading errors are swallowed.
	 */
	public void _setFontByNumber(final View _view, final double _number) {
		ArrayList<String> fonts = new ArrayList<>();
		fonts.add("poppins_medium.otf");
		fonts.add("poppins_regular.otf");
		fonts.add("poppins_semi_bold.otf");
		fonts.add("quicksand_medium.ttf");
		fonts.add("work_sans.ttf");
		// The double is truncated toward zero before 1 is subtracted, so 1.9 still maps to index
		// 0.
		int _index = (int) _number - 1;
		if (_index < 0 || _index >= fonts.size())
		return;
		try {
			final String _fontName = fonts.get(_index);
			final Typeface _typeface = Typeface.createFromAsset(getAssets(), _fontName);
			if (_view instanceof TextView) {
				((TextView)_view).setTypeface(_typeface);
			}
		} catch (Exception e) {
			return;
		}
	}
	
	
	/**
	 * Sets a rectangle background with separate radii for each corner, given clockwise from the
	 * top-left, each used for both x and y, and a fill and stroke color; the stroke width is
	 * truncated to an int.
	 */
	public void _shape(final double _topLeft, final double _topRight, final double _bottomRight, final double _bottomLeft, final String _color, final String _strokeColor, final double _strokeSize, final View _view) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		
		gd.setCornerRadii(new float[]{ (float) _topLeft, (float) _topLeft, (float) _topRight, (float) _topRight, (float) _bottomRight, (float) _bottomRight, (float) _bottomLeft , (float) _bottomLeft});
		gd.setColor(Color.parseColor(_color));
		gd.setStroke((int) _strokeSize, Color.parseColor(_strokeColor));
		_view.setBackground(gd);
	}
	
	
	/**
	 * Creates pages on demand for the pager; a state adapter may destroy pages that are off screen
	 * and save their state, then build new instances from `getItem` when they are needed again.
	 */
	public class FragmentFragmentAdapter extends FragmentStatePagerAdapter {
		int tabCount;
		
		Context context;
		public FragmentFragmentAdapter(Context context, FragmentManager fm) {
			super(fm);
			this.context = context;
		}
		public void setTabCount(int count) {
			tabCount = count;
		}
		
		@Override
		public int getCount() {
			return tabCount;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are empty because the custom bottom bar labels the pages.
			return "";
		}
		
		@Override
		public Fragment getItem(int position) {
			// Positions match the bottom bar: Menu2 selects 0, Menu1 selects 1 and Menu3 selects
			// 2. Any position beyond the tab count gets an empty Fragment.
			switch (position) {
				case 0 :
				return new MoreFragmentActivity();
				
				case 1 :
				return new HomefragFragmentActivity();
				
				case 2 :
				return new ProfileFragmentActivity();
				
				default :
				return new Fragment();
			}
		}
	}
}
