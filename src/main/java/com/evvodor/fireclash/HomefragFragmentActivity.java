/*
 * Builds a home-screen fragment that binds its views and fills them from JSON replies to GET
 * requests. Each request address is a base address from shared preferences plus an endpoint name.
 * initialize binds views, click handlers and reply listeners; initializeLogic then styles the
 * screen and starts the slider, category, announcement and settings requests, and onStart asks for
 * the wallet balance each time the fragment starts. One Timer runs both the slider's auto-advance
 * task and each grid cell's delayed styling task, and onDestroy cancels it. The Intent fields are
 * reused across clicks, so extras put by one click stay on that Intent for later ones.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose helpers cast getContext() to Activity, so it must be hosted by an Activity or
 * those casts throw ClassCastException.
 */
public class HomefragFragmentActivity extends Fragment {

	/**
	 * Single background thread shared by the slider task and every grid cell task; once cancelled
	 * it accepts no new tasks and schedule calls throw IllegalStateException.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout Bg1;
	private ScrollView vscroll1;
	private CircleImageView circleimageview2;
	private LinearLayout linear117;
	private LinearLayout Bg3;
	private TextView textview57;
	private TextView textview58;
	private ImageView imageview64;
	private ImageView imageview65;
	private LinearLayout linear115;
	private ImageView imageview66;
	private TextView balance;
	private LinearLayout linear146;
	private TextView textview63;
	private LinearLayout linear118;
	private LinearLayout linear14;
	private LinearLayout linear147;
	private TextView textview65;
	private LinearLayout linear3;
	private LinearLayout linear148;
	private TextView textview67;
	private LinearLayout linear135;
	private LinearLayout linear151;
	private TextView textview74;
	private LinearLayout linear140;
	private LinearLayout linear15;
	private TextView textview7;
	private ImageView imageview7;
	private TextView textview64;
	private ImageView imageview67;
	private LinearLayout linear20;
	private ViewPager viewpager_slider;
	private TextView textview66;
	private ImageView imageview68;
	private LinearLayout ongoing_ly;
	private LinearLayout upcoming_ly;
	private LinearLayout completed;
	private ImageView imageview69;
	private TextView textview68;
	private ImageView imageview70;
	private TextView textview69;
	private ImageView imageview71;
	private TextView textview70;
	private TextView textview73;
	private ImageView imageview74;
	private GridView gridview4;
	
	/**
	 * Holds the signed-in user's id under the key "userId", appended to the balance request.
	 */
	private SharedPreferences userId;
	private RequestNetwork balance_get;
	private RequestNetwork slider;
	/**
	 * Holds the server base address under the key "url"; every request appends an endpoint name to
	 * it.
	 */
	private SharedPreferences url;
	private RequestNetwork category;
	/**
	 * Receives the tapped category title before the match screen opens.
	 */
	private SharedPreferences cate;
	private RequestNetwork setting;
	private RequestNetwork solo_category;
	private SharedPreferences solo_cate;
	private RequestNetwork net_announcement;
	private RequestNetwork popup;
	private SharedPreferences app_name;
	
	/**
	 * Shared map: it is passed as request params to the slider, category, setting and balance
	 * requests, and it is also replaced by parsed balance and setting replies, then cleared.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private double back = 0;
	/**
	 * Index of the leftmost visible slider page, written by onPageScrolled and reset to 0 when new
	 * slides arrive.
	 */
	private double position = 0;
	/**
	 * Index of the page the slider task shows next; it wraps to 0 when it reaches the slide count.
	 */
	private double num = 0;
	private TimerTask timer;
	private HashMap<String, Object> map_ann = new HashMap<>();
	/**
	 * Stays empty until the settings reply sets it; the header icon opens whatever it holds when
	 * tapped.
	 */
	private String developer_link = "";
	
	/**
	 * Slide rows parsed from the slider reply; each row may carry "image_url" and "link".
	 */
	private ArrayList<HashMap<String, Object>> sli = new ArrayList<>();
	/**
	 * Category rows parsed from the category reply; each row needs "title" and "image_url".
	 */
	private ArrayList<HashMap<String, Object>> cat = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> solo_cat = new ArrayList<>();
	
	/**
	 * Holds only the most recent grid cell task, because each getView call replaces it.
	 */
	private TimerTask t;
	private TimerTask t1;
	private TimerTask t2;
	/**
	 * Reused by every navigation click, so a "status" or "title" extra set earlier is still
	 * present on later launches.
	 */
	private Intent i = new Intent();
	private Intent ii = new Intent();
	private Intent iii = new Intent();
	private Intent web = new Intent();
	
	private RequestNetwork.RequestListener _balance_get_request_listener;
	private RequestNetwork.RequestListener _slider_request_listener;
	private RequestNetwork.RequestListener _category_request_listener;
	private RequestNetwork.RequestListener _setting_request_listener;
	private RequestNetwork.RequestListener _solo_category_request_listener;
	private RequestNetwork.RequestListener _net_announcement_request_listener;
	private RequestNetwork.RequestListener _popup_request_listener;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view itself.
		View _view = _inflater.inflate(R.layout.homefrag_fragment, _container, false);
		// initialize must run before initializeLogic, because the requests started there hand over
		// listeners that initialize creates.
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		Bg1 = (LinearLayout) _view.findViewById(R.id.Bg1);
		vscroll1 = (ScrollView) _view.findViewById(R.id.vscroll1);
		circleimageview2 = (CircleImageView) _view.findViewById(R.id.circleimageview2);
		linear117 = (LinearLayout) _view.findViewById(R.id.linear117);
		Bg3 = (LinearLayout) _view.findViewById(R.id.Bg3);
		textview57 = (TextView) _view.findViewById(R.id.textview57);
		textview58 = (TextView) _view.findViewById(R.id.textview58);
		imageview64 = (ImageView) _view.findViewById(R.id.imageview64);
		imageview65 = (ImageView) _view.findViewById(R.id.imageview65);
		linear115 = (LinearLayout) _view.findViewById(R.id.linear115);
		imageview66 = (ImageView) _view.findViewById(R.id.imageview66);
		balance = (TextView) _view.findViewById(R.id.balance);
		linear146 = (LinearLayout) _view.findViewById(R.id.linear146);
		textview63 = (TextView) _view.findViewById(R.id.textview63);
		linear118 = (LinearLayout) _view.findViewById(R.id.linear118);
		linear14 = (LinearLayout) _view.findViewById(R.id.linear14);
		linear147 = (LinearLayout) _view.findViewById(R.id.linear147);
		textview65 = (TextView) _view.findViewById(R.id.textview65);
		linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
		linear148 = (LinearLayout) _view.findViewById(R.id.linear148);
		textview67 = (TextView) _view.findViewById(R.id.textview67);
		linear135 = (LinearLayout) _view.findViewById(R.id.linear135);
		linear151 = (LinearLayout) _view.findViewById(R.id.linear151);
		textview74 = (TextView) _view.findViewById(R.id.textview74);
		linear140 = (LinearLayout) _view.findViewById(R.id.linear140);
		linear15 = (LinearLayout) _view.findViewById(R.id.linear15);
		textview7 = (TextView) _view.findViewById(R.id.textview7);
		imageview7 = (ImageView) _view.findViewById(R.id.imageview7);
		textview64 = (TextView) _view.findViewById(R.id.textview64);
		imageview67 = (ImageView) _view.findViewById(R.id.imageview67);
		linear20 = (LinearLayout) _view.findViewById(R.id.linear20);
		viewpager_slider = (ViewPager) _view.findViewById(R.id.viewpager_slider);
		textview66 = (TextView) _view.findViewById(R.id.textview66);
		imageview68 = (ImageView) _view.findViewById(R.id.imageview68);
		ongoing_ly = (LinearLayout) _view.findViewById(R.id.ongoing_ly);
		upcoming_ly = (LinearLayout) _view.findViewById(R.id.upcoming_ly);
		completed = (LinearLayout) _view.findViewById(R.id.completed);
		imageview69 = (ImageView) _view.findViewById(R.id.imageview69);
		textview68 = (TextView) _view.findViewById(R.id.textview68);
		imageview70 = (ImageView) _view.findViewById(R.id.imageview70);
		textview69 = (TextView) _view.findViewById(R.id.textview69);
		imageview71 = (ImageView) _view.findViewById(R.id.imageview71);
		textview70 = (TextView) _view.findViewById(R.id.textview70);
		textview73 = (TextView) _view.findViewById(R.id.textview73);
		imageview74 = (ImageView) _view.findViewById(R.id.imageview74);
		gridview4 = (GridView) _view.findViewById(R.id.gridview4);
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		// Each endpoint gets its own RequestNetwork, so the replies arrive independently and in no
		// fixed order.
		balance_get = new RequestNetwork((Activity)getContext());
		slider = new RequestNetwork((Activity)getContext());
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		category = new RequestNetwork((Activity)getContext());
		cate = getContext().getSharedPreferences("cat", Activity.MODE_PRIVATE);
		setting = new RequestNetwork((Activity)getContext());
		solo_category = new RequestNetwork((Activity)getContext());
		solo_cate = getContext().getSharedPreferences("solo_cate", Activity.MODE_PRIVATE);
		net_announcement = new RequestNetwork((Activity)getContext());
		popup = new RequestNetwork((Activity)getContext());
		app_name = getContext().getSharedPreferences("app_name", Activity.MODE_PRIVATE);
		
		imageview64.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				web.setAction(Intent.ACTION_VIEW);
				// Opens the developer link with ACTION_VIEW; with no app able to handle it,
				// ActivityNotFoundException is caught and a message is shown.
				web.setData(Uri.parse(developer_link));
				try {
					startActivity(web);
				} catch (ActivityNotFoundException e) {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), "No app found to open this link!");
				}
			}
		});
		
		imageview65.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), CoustomerSupportActivity.class);
				startActivity(i);
			}
		});
		
		linear115.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), WalletActivity.class);
				startActivity(i);
			}
		});
		
		linear14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), AnnouncementActivity.class);
				startActivity(i);
			}
		});
		
		viewpager_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int _param1, float _param2, int _param3) {
				// Only the scroll callback is used; it records the leftmost visible page while the
				// user or the timer moves the pager.
				position = _param1;
			}
			
			@Override
			public void onPageScrollStateChanged(int _param1) {
				
			}
			
			@Override
			public void onPageSelected(int _param1) {
				
			}
		});
		
		ongoing_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), FetchUserMatchesActivity.class);
				// Each of the three match tiles opens the same screen and differs only in this
				// status extra: "ongoing", "upcoming" or "result".
				i.putExtra("status", "ongoing");
				startActivity(i);
			}
		});
		
		upcoming_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), FetchUserMatchesActivity.class);
				i.putExtra("status", "upcoming");
				startActivity(i);
			}
		});
		
		completed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), FetchUserMatchesActivity.class);
				i.putExtra("status", "result");
				startActivity(i);
			}
		});
		
		_balance_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					// Gson reads JSON numbers into Object maps as Double, so a balance of 125
					// arrives as 125.0.
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A missing "status" key throws NullPointerException, which the catch turns
					// into a balance of "0".
					if (map.get("status").toString().equals("success")) {
						// The value is truncated toward zero: "125.75" parses to 125.75, the long
						// cast gives 125, and the text shows "125".
						balance.setText(String.valueOf((long)(Double.parseDouble(map.get("total_balance").toString()))));
					}
					else {
						balance.setText("0");
					}
					map.clear();
				} catch (Exception e) {
					balance.setText("0");
				}
			}
			
			// On a failed request the balance text keeps whatever it showed before.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_slider_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					// The reply must be a JSON array of objects; any other shape throws and the
					// catch shows the exception message.
					sli = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					viewpager_slider.setAdapter(new Viewpager_sliderAdapter(sli));
					// Both counters restart so the new slide list is shown from its first page.
					position = 0;
					num = 0;
					// Auto-advance the slider every 3 seconds, wrapping back to the first page
					timer = new TimerTask() {
						@Override
						public void run() {
							// ViewPager may only be changed on the main thread, but TimerTask runs
							// on the Timer's thread, so the page change is posted back.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									viewpager_slider.setCurrentItem((int)(num));
									num++;
									// With 3 slides the task shows pages 0, 1 and 2, then num
									// reaches 3 and resets to 0.
									if (num == sli.size()) {
										num = 0;
									}
								}
							});
						}
					};
					// A zero delay shows the first page at once, then every 3000 ms; each slider
					// reply schedules another such task on the shared timer.
					_timer.scheduleAtFixedRate(timer, 0, 3000);
					viewpager_slider.getAdapter().notifyDataSetChanged();
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_category_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					// Replaces the category list and adapter as a whole on each reply.
					cat = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					gridview4.setAdapter(new Gridview4Adapter(cat));
					// Expand the grid to the full height of its rows so it does not scroll inside the scroll view
					ListAdapter adapter = gridview4.getAdapter();
					if (adapter != null) {
					    int totalHeight = 0;
					    int itemCount = adapter.getCount();
					    int columns = gridview4.getNumColumns();
					    if (itemCount > 0 && columns > 0) {
					        // With 7 categories and 3 columns this gives ceil(2.33) = 3 rows.
					        int rows = (int) Math.ceil((double) itemCount / columns);
					        // Only the first cell is measured, so every cell is assumed to be that
					        // cell's height; this getView call also schedules one delayed styling
					        // task.
					        View firstItem = adapter.getView(0, null, gridview4);
					        firstItem.measure(
					                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					        );
					        int itemHeight = firstItem.getMeasuredHeight();
					        // With cells 200 px tall, 3 rows and a spacing of 10, the height is
					        // 600 + 20 plus top and bottom padding.
					        totalHeight = itemHeight * rows
					                + gridview4.getVerticalSpacing() * (rows - 1)
					                + gridview4.getPaddingTop()
					                + gridview4.getPaddingBottom();
					        ViewGroup.LayoutParams lp = gridview4.getLayoutParams();
					        lp.height = totalHeight;
					        gridview4.setLayoutParams(lp);
					        gridview4.requestLayout();
					        gridview4.setNestedScrollingEnabled(false);
					    }
					}
					// The spacing is set after the height was computed, so the height above used
					// the grid's spacing from before this reply.
					gridview4.setVerticalSpacing(10);
					gridview4.setHorizontalSpacing(20);
					map.clear();
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_setting_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A reply without "developer_link" throws NullPointerException, which the
					// catch reports as a message.
					developer_link = map.get("developer_link").toString();
					map.clear();
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_solo_category_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_net_announcement_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					map_ann = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// The announcement strip is shown only on a "success" status; any other status
					// or a parse failure hides it.
					if (map_ann.get("status").toString().equals("success")) {
						textview7.setText(map_ann.get("text").toString());
						// Turns the announcement into a looping marquee, since the text may be
						// longer than one line.
						_MARQUEE(textview7);
						linear14.setVisibility(View.VISIBLE);
					}
					else {
						linear14.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					linear14.setVisibility(View.GONE);
				}
			}
			
			// On a failed request the strip's visibility is left unchanged.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_popup_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Falls back to an empty name if no app name was stored.
		textview58.setText(app_name.getString("app_name", ""));
		vscroll1.setVerticalScrollBarEnabled(false);
		try {
		    // Pixel sizes come from density-independent values: at density 2.75, the 10 dp padding
		    // becomes 27 px and the 8 dp margin becomes 22 px.
		    float density = getResources().getDisplayMetrics().density;
		    
		    int sidePadding = (int)(10 * density);
		    int pageMargin = (int)(8 * density);
		    
		    // With clipToPadding off, neighbouring pages are drawn inside the side padding, so
		    // they peek in at both edges.
		    viewpager_slider.setClipToPadding(false);
		    viewpager_slider.setPadding(sidePadding, 0, sidePadding, 0);
		    viewpager_slider.setPageMargin(pageMargin);
		    // Keeps up to three pages on each side alive, so slides are not rebuilt while the
		    // timer cycles through them.
		    viewpager_slider.setOffscreenPageLimit(3);
		    
		    // Shrink neighbouring pages vertically, down to 90% of their height
		    viewpager_slider.setPageTransformer(false, new ViewPager.PageTransformer() {
		        @Override
		        public void transformPage(@NonNull View page, float position) {
		            if (position < -1) page.setScaleY(0.9f);
		            else if (position <= 1) {
		                // The scale is 1 minus the offset, floored at 0.9: an offset of 0.05 gives
		                // 0.95, an offset of 0.5 gives 0.9, so only pages near the centre shrink
		                // gradually.
		                float scale = Math.max(0.9f, 1 - Math.abs(position));
		                page.setScaleY(scale);
		            } else page.setScaleY(0.9f);
		        }
		    });
		} catch (Exception e) {
		}
		// The anonymous GradientDrawable subclass sets the corner radius (10 px) and fill colour
		// and returns itself, so the background is built in one expression.
		linear115.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFFE0000));
		linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0x00000000));
		// Arguments are the four corner radii, then the fill colour _color, the stroke colour
		// _strokeColor, and a stroke width of 0, which draws no border.
		_shape(15, 15, 15, 15, "#1C0340", "#1C0340", 0, ongoing_ly);
		_shape(15, 15, 15, 15, "#1C0340", "#1C0340", 0, upcoming_ly);
		_shape(15, 15, 15, 15, "#1C0340", "#1C0340", 0, completed);
		_shape(20, 20, 20, 20, "#1C0340", "#1C0340", 0, linear14);
		// The grid-height calculation divides by the column count the grid reports, so this
		// setting shapes the computed height.
		gridview4.setNumColumns(3);
		linear3.setElevation(10);
		// Font numbers are 1-based indexes into the list in _setFontByNumber.
		_setFontByNumber(balance, 3);
		_setFontByNumber(textview58, 1);
		_setFontByNumber(textview57, 1);
		_setFontByNumber(textview7, 9);
		// All four requests are GETs with an empty body; each reply is handled later by its own
		// listener.
		slider.setParams(map, 0);
		slider.startRequestNetwork("GET", url.getString("url", "").concat("get_slider.php"), "", _slider_request_listener);
		category.setParams(map, 0);
		category.startRequestNetwork("GET", url.getString("url", "").concat("get_category.php"), "", _category_request_listener);
		// The announcement request is given its own map, so its params are separate from the
		// shared map.
		net_announcement.setParams(map_ann, 0);
		net_announcement.startRequestNetwork("GET", url.getString("url", "").concat("get_home_announcement.php"), "", _net_announcement_request_listener);
		setting.setParams(map, 0);
		setting.startRequestNetwork("GET", url.getString("url", "").concat("get_settings.php"), "", _setting_request_listener);
		    // Returns early if the category reply has not yet set an adapter; the same sizing then
		    // runs inside the category listener.
		    ListAdapter adapter = gridview4.getAdapter();
		    if (adapter == null) {
		        return;
		    }
		    int totalHeight = 0;
		    int itemCount = adapter.getCount();
		    int columns = gridview4.getNumColumns();
		    if (itemCount > 0 && columns > 0) {
		        // Same row arithmetic as the category listener: item count divided by columns,
		        // rounded up.
		        int rows = (int) Math.ceil((double) itemCount / columns);
		        View firstItem = adapter.getView(0, null, gridview4);
		        firstItem.measure(
		                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
		        );
		        int itemHeight = firstItem.getMeasuredHeight();
		        totalHeight = itemHeight * rows
		                + gridview4.getVerticalSpacing() * (rows - 1)
		                + gridview4.getPaddingTop()
		                + gridview4.getPaddingBottom();
		        ViewGroup.LayoutParams lp = gridview4.getLayoutParams();
		        lp.height = totalHeight;
		        gridview4.setLayoutParams(lp);
		        gridview4.requestLayout();
		        gridview4.setNestedScrollingEnabled(false);
		    }
	}
	
	@Override
	public void onStart() {
		super.onStart();
		balance_get.setParams(map, 0);
		// Runs on every start, not only on first creation, so the balance refreshes when the user
		// returns. With base B and id 42 the address is B + "get_balance.php?userId=42".
		balance_get.startRequestNetwork("GET", url.getString("url", "").concat("get_balance.php?userId=".concat(userId.getString("userId", ""))), "", _balance_get_request_listener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the slider task and any cell tasks still pending; the timer is never
		// recreated.
		_timer.cancel();
	}
	
	public void _shape(final double _lefttop, final double _righttop, final double _rightbottom, final double _leftbottom, final String _color, final String _strokeColor, final double _stroke, final View _view) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		// GradientDrawable expects an x and a y radius per corner, in the order top-left,
		// top-right, bottom-right, bottom-left, so each value is written twice.
		gd.setCornerRadii(new float[] {(float)_lefttop,(float)_lefttop,(float)_righttop,(float)_righttop,(float)_rightbottom,(float)_rightbottom,(float)_leftbottom,(float)_leftbottom});
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		gd.setColor(Color.parseColor(_color));
		// The stroke width is truncated to whole pixels.
		gd.setStroke((int)_stroke, Color.parseColor(_strokeColor));
		_view.setBackground(gd);
	}
	
	
	public void _MARQUEE(final TextView _view) {
		// A marquee only scrolls on a single-line view that is selected, so these four settings
		// work together; -1 repeats it forever.
		_view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		                _view.setMarqueeRepeatLimit(-1);
		                _view.setSingleLine(true);
		                _view.setSelected(true);
	}
	
	
	public void _setFontByNumber(final View _view, final double _fontNum) {
		java.util.ArrayList<String> fonts = new java.util.ArrayList<>();
		fonts.add("poppins_medium.otf");
		fonts.add("poppins_regular.otf");
		fonts.add("poppins_semi_bold.otf");
		fonts.add("quicksand_medium.ttf");
		fonts.add("work_sans.ttf");
		// The number is 1-based: 3 selects the third asset name; 9 gives index 8, which is out of
		// range, so the view's font is left unchanged.
		int i = (int) _fontNum - 1;
		if (i >= 0 && i < fonts.size()) {
		// Any failure, such as a missing asset or a view that is not a TextView, is swallowed and
		// the font stays as it was.
		try {
			String fontPath = fonts.get(i);
			android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(getContext().getAssets(), fontPath);
			((TextView) _view).setTypeface(typeface);
		} catch (Exception e) {}
		}
	}
	
	
	/**
	 * Pager pages are plain views: instantiateItem returns the inflated view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	public class Viewpager_sliderAdapter extends PagerAdapter {
		
		Context _context;
		ArrayList<HashMap<String, Object>> _data;
		
		public Viewpager_sliderAdapter(Context _ctx, ArrayList<HashMap<String, Object>> _arr) {
			_context = _ctx;
			_data = _arr;
		}
		public Viewpager_sliderAdapter(ArrayList<HashMap<String, Object>> _arr) {
			// Takes the fragment's application context for inflating, so it must be created while
			// the fragment is attached.
			_context = getContext().getApplicationContext();
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		@Override
		public boolean isViewFromObject(View _view, Object _object) {
			return _view == _object;
		}
		@Override
		public void destroyItem(ViewGroup _container, int _position, Object _object) {
			_container.removeView((View) _object);
		}
		@Override
		public int getItemPosition(Object _object) {
			// The inherited default reports POSITION_UNCHANGED, so notifyDataSetChanged keeps
			// pages that already exist rather than rebuilding them.
			return super.getItemPosition(_object);
		}
		@Override
		public CharSequence getPageTitle(int _position) {
			return "page " + String.valueOf(_position);
		}
		@Override
		public Object instantiateItem(@NonNull ViewGroup _container, final int _position) {
			LayoutInflater _inflater = LayoutInflater.from(_context);
			View view = _inflater.inflate(R.layout.slider, _container, false);
			// A final copy of the position is captured for the click listener below.
			final int _position_fixed = _position;
			
			ImageView imageview = view.findViewById(R.id.imageview1);
		
			// Slides without "image_url" keep whatever image the slider layout defines; with one,
			// Glide loads it at its original size and FIT_XY stretches it to fill the view.
			if (_data.get(_position).containsKey("image_url")) {
				String image = _data.get(_position).get("image_url").toString();
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				Glide.with(HomefragFragmentActivity.this)
					.load(image)
					.override(Target.SIZE_ORIGINAL)
					.placeholder(R.drawable.app_icon)
					.error(R.drawable.app_icon)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate()
					.into(imageview);
			}
		
			// A click handler is added only when the slide has a "link" key; an empty link shows a
			// message instead of opening anything.
			if (_data.get(_position).containsKey("link")) {
				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						if (_data.get(_position_fixed).get("link").toString().equals("")) {
							SketchwareUtil.showMessage(getContext().getApplicationContext(), "No Linked Provide!");
						} else {
							iii.setAction(Intent.ACTION_VIEW);
							iii.setData(Uri.parse(_data.get(_position_fixed).get("link").toString()));
							startActivity(iii);
						}
					}
				});
			}
		
			// ViewPager requires instantiateItem to add the page to the container itself.
			_container.addView(view);
			return view;
		}
	}
	
	/**
	 * Grid adapter over the category rows; getItemId returns the row index.
	 */
	public class Gridview4Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Gridview4Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// Recycled cells passed in as _v are reused, and new cells are inflated without a
			// parent.
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.category, null);
			}
			
			final CardView cardview2 = (CardView) _view.findViewById(R.id.cardview2);
			final LinearLayout linear_battleroyal = (LinearLayout) _view.findViewById(R.id.linear_battleroyal);
			final ImageView category_1m = (ImageView) _view.findViewById(R.id.category_1m);
			final TextView textview12 = (TextView) _view.findViewById(R.id.textview12);
			
			// The placeholder is shown at once, so a recycled cell does not keep its previous
			// category's image until the delayed load runs.
			category_1m.setImageResource(R.drawable.app_icon);
			textview12.setText(_data.get(_position).get("title").toString());
			
			// Load the image and style the cell after a short delay
			t = new TimerTask() {
					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Glide.with(getContext().getApplicationContext())
										.asBitmap()
										.load(_data.get(_position).get("image_url").toString())
										.format(DecodeFormat.PREFER_ARGB_8888)
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.dontAnimate()
										.dontTransform()
										.into(category_1m);
								
								textview12.setText(_data.get(_position).get("title").toString());
								linear_battleroyal.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(7, 0xFF031C38));
								category_1m.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(7, 0xFF031C38));
								_setFontByNumber(textview12, 1);
								cardview2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i.setClass(getContext().getApplicationContext(), MatchhActivity.class);
								i.putExtra("title", _data.get(_position).get("title").toString());
								// commit writes the chosen title synchronously, so it is stored
								// before MatchhActivity starts; the title also travels as an
								// extra.
								cate.edit().putString("category", _data.get(_position).get("title").toString()).commit();
								startActivity(i);
							}
						});
							}
						});
					}
				};
				// Image loading, styling and the click handler are applied 900 ms later on the
				// shared timer, so a cell cannot be tapped until its task has run.
				_timer.schedule(t, 900);
			
			return _view;
		}
	}
}
