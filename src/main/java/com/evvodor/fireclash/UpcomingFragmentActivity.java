/*
 * Fetches the upcoming matches for a stored user and category with a POST request and shows them
 * as cards in a list. A shimmer placeholder shows while loading, and an empty-state panel shows
 * when the server answers with an empty JSON array. onCreateView binds views and preferences in
 * initialize, then initializeLogic builds the request parameters and starts the request. The
 * listener parses the JSON into a list of string-keyed maps and hands it to the inner adapter. The
 * adapter formats each row (date, time, slot progress, prize numbers, join state) and wires taps
 * to open match info, slot selection or a prize dialog.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment owning the upcoming-match list. Views and preferences are bound once per onCreateView,
 * and the request listener replaces the adapter on each successful response.
 */
public class UpcomingFragmentActivity extends Fragment {
	
	/**
	 * Cancelled in onDestroy together with t, so no timer work outlives the fragment.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private ShimmerFrameLayout shimmer_layout;
	private ListView listview1;
	private LinearLayout linear2;
	private LinearLayout linear4;
	private LinearLayout b1;
	private LinearLayout b2;
	private LinearLayout b3;
	private LinearLayout linear312;
	private LinearLayout linear314;
	private LinearLayout linear315;
	private LinearLayout linear316;
	private LinearLayout linear313;
	private LinearLayout linear317;
	private LinearLayout linear318;
	private LinearLayout linear320;
	private LinearLayout linear321;
	private LinearLayout linear322;
	private LinearLayout linear319;
	private LinearLayout linear323;
	private LinearLayout linear324;
	private LinearLayout linear326;
	private LinearLayout linear327;
	private LinearLayout linear328;
	private LinearLayout linear325;
	private LinearLayout linear329;
	
	private TextView textview1;
	
	/**
	 * Holds the base address under key "url". The endpoint file name is concatenated directly onto
	 * it, so the stored value must already end with the path separator.
	 */
	private SharedPreferences url;
	private RequestNetwork get;
	private RequestNetwork.RequestListener _get_request_listener;
	/**
	 * Holds key "category". It is sent as a request parameter, and the adapter also compares it
	 * with each row's category_name to decide whether the card is shown.
	 */
	private SharedPreferences cat;
	private SharedPreferences userId;
	private TimerTask t;
	
	/**
	 * Request parameters. initializeLogic replaces this map before each request, and the listener
	 * clears it after every successful response.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String category = "";
	private String user = "";
	private View c1_avatar;
	private View c1_title;
	private View c1_subtitle;
	private View c1_box1;
	private View c1_box2;
	private View c1_box3;
	private View c1_box4;
	private View c1_box5;
	private View c1_box6;
	private View c1_button;
	private View c1_progress;
	private View c1_slots_text;
	private View c2_avatar;
	private View c2_title;
	private View c2_subtitle;
	private View c2_box1;
	private View c2_box2;
	private View c2_box3;
	private View c2_box4;
	private View c2_box5;
	private View c2_box6;
	private View c2_button;
	private View c2_progress;
	private View c2_slots_text;
	private View c3_avatar;
	private View c3_title;
	private View c3_subtitle;
	private View c3_box1;
	private View c3_box2;
	private View c3_box3;
	private View c3_box4;
	private View c3_box5;
	private View c3_box6;
	private View c3_button;
	private View c3_progress;
	private View c3_slots_text;
	/**
	 * Replaced wholesale by each parsed response, never appended to, so the list always mirrors
	 * the latest server answer.
	 */
	private ArrayList<HashMap<String, Object>> upcoming = new ArrayList<>();
	/**
	 * One Intent is shared by every click handler; each tap calls setClass and putExtra again,
	 * overwriting the target and the named extras before startActivity.
	 */
	private Intent intent = new Intent();
	
	@Override
	@NonNull
	public View onCreateView(
			@NonNull LayoutInflater _inflater,
			@Nullable ViewGroup _container,
			@Nullable Bundle _savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View _view = _inflater.inflate(R.layout.upcoming_fragment, _container, false);
		// initialize must run before initializeLogic, which reads the views, preferences, request
		// object and listener that initialize assigns.
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		shimmer_layout = _view.findViewById(R.id.shimmer_layout);
		listview1 = _view.findViewById(R.id.listview1);
		linear2 = _view.findViewById(R.id.linear2);
		linear4 = _view.findViewById(R.id.linear4);
		b1 = _view.findViewById(R.id.b1);
		b2 = _view.findViewById(R.id.b2);
		b3 = _view.findViewById(R.id.b3);
		linear312 = _view.findViewById(R.id.linear312);
		linear314 = _view.findViewById(R.id.linear314);
		linear315 = _view.findViewById(R.id.linear315);
		linear316 = _view.findViewById(R.id.linear316);
		c1_avatar = _view.findViewById(R.id.c1_avatar);
		linear313 = _view.findViewById(R.id.linear313);
		c1_title = _view.findViewById(R.id.c1_title);
		c1_subtitle = _view.findViewById(R.id.c1_subtitle);
		c1_box1 = _view.findViewById(R.id.c1_box1);
		c1_box2 = _view.findViewById(R.id.c1_box2);
		c1_box3 = _view.findViewById(R.id.c1_box3);
		c1_box4 = _view.findViewById(R.id.c1_box4);
		c1_box5 = _view.findViewById(R.id.c1_box5);
		c1_box6 = _view.findViewById(R.id.c1_box6);
		linear317 = _view.findViewById(R.id.linear317);
		c1_button = _view.findViewById(R.id.c1_button);
		c1_progress = _view.findViewById(R.id.c1_progress);
		c1_slots_text = _view.findViewById(R.id.c1_slots_text);
		linear318 = _view.findViewById(R.id.linear318);
		linear320 = _view.findViewById(R.id.linear320);
		linear321 = _view.findViewById(R.id.linear321);
		linear322 = _view.findViewById(R.id.linear322);
		c2_avatar = _view.findViewById(R.id.c2_avatar);
		linear319 = _view.findViewById(R.id.linear319);
		c2_title = _view.findViewById(R.id.c2_title);
		c2_subtitle = _view.findViewById(R.id.c2_subtitle);
		c2_box1 = _view.findViewById(R.id.c2_box1);
		c2_box2 = _view.findViewById(R.id.c2_box2);
		c2_box3 = _view.findViewById(R.id.c2_box3);
		c2_box4 = _view.findViewById(R.id.c2_box4);
		c2_box5 = _view.findViewById(R.id.c2_box5);
		c2_box6 = _view.findViewById(R.id.c2_box6);
		linear323 = _view.findViewById(R.id.linear323);
		c2_button = _view.findViewById(R.id.c2_button);
		c2_progress = _view.findViewById(R.id.c2_progress);
		c2_slots_text = _view.findViewById(R.id.c2_slots_text);
		linear324 = _view.findViewById(R.id.linear324);
		linear326 = _view.findViewById(R.id.linear326);
		linear327 = _view.findViewById(R.id.linear327);
		linear328 = _view.findViewById(R.id.linear328);
		c3_avatar = _view.findViewById(R.id.c3_avatar);
		linear325 = _view.findViewById(R.id.linear325);
		c3_title = _view.findViewById(R.id.c3_title);
		c3_subtitle = _view.findViewById(R.id.c3_subtitle);
		c3_box1 = _view.findViewById(R.id.c3_box1);
		c3_box2 = _view.findViewById(R.id.c3_box2);
		c3_box3 = _view.findViewById(R.id.c3_box3);
		c3_box4 = _view.findViewById(R.id.c3_box4);
		c3_box5 = _view.findViewById(R.id.c3_box5);
		c3_box6 = _view.findViewById(R.id.c3_box6);
		linear329 = _view.findViewById(R.id.linear329);
		c3_button = _view.findViewById(R.id.c3_button);
		c3_progress = _view.findViewById(R.id.c3_progress);
		c3_slots_text = _view.findViewById(R.id.c3_slots_text);
		textview1 = _view.findViewById(R.id.textview1);
		// All three preference files are opened in private mode from the fragment's context, so
		// getContext must be non-null here, which holds during onCreateView.
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		// The cast requires the fragment's context to be an Activity.
		get = new RequestNetwork((Activity)getContext());
		cat = getContext().getSharedPreferences("cat", Activity.MODE_PRIVATE);
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		
		_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// The second argument carries the response body text.
				final String _response = _param2;
				try {
					// Only the exact text "[]" selects the empty-state panel. Any other body,
					// including an empty array written with spaces, is parsed and shown as a list
					// that may have no rows.
					if (_response.equals("[]")) {
						linear2.setVisibility(View.VISIBLE);
						listview1.setVisibility(View.GONE);
						shimmer_layout.setVisibility(View.GONE);
					}
					else {
						// Gson turns JSON numbers inside Object values into Double, so a count of
						// 50 arrives as 50.0. The adapter therefore parses numbers through
						// Double.parseDouble. Malformed JSON throws and lands in the catch below.
						upcoming = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// A fresh adapter is set for each response, so rows always read from the
						// newly parsed list.
						listview1.setAdapter(new Listview1Adapter(upcoming));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						
						// The visibility switch is posted to the main thread. The getView check
						// skips it if the fragment's view was destroyed before the post ran, which
						// prevents touching detached views.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (getView() == null) return;
								
								shimmer_layout.stopShimmer();
								shimmer_layout.setVisibility(View.GONE);
								listview1.setVisibility(View.VISIBLE);
							}
						});
					}
				} catch (Exception e) {
					// Any parse or UI exception is reported to the user with its message, and the
					// shimmer stays as it was.
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
				// Runs after both branches, so the parameter map is emptied even when parsing
				// failed.
				map.clear();
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// On a network error the shimmer is hidden, but the list and the empty panel keep
				// their current visibility.
				shimmer_layout.stopShimmer();
				shimmer_layout.setVisibility(View.GONE);
				SketchwareUtil.showMessage(getContext().getApplicationContext(), "Please Check Internet Connection");
			}
		};
	}
	
	private void initializeLogic() {
		// Starts in the loading state: empty panel hidden, shimmer shown until a response arrives.
		linear2.setVisibility(View.GONE);
		shimmer_layout.setVisibility(View.VISIBLE);
		// The stored id is parsed as a double and cut to a whole number, so "42.0" and "42" both
		// send "42". An empty or non-numeric value throws here, and nothing in this method catches
		// it.
		user = String.valueOf((long)(Double.parseDouble(userId.getString("userId", ""))));
		map = new HashMap<>();
		map.put("userId", user);
		map.put("category", cat.getString("category", ""));
		get.setParams(map, 0);
		// The request goes to the base address plus the endpoint name, using the parameters set
		// just above.
		get.startRequestNetwork("POST", url.getString("url", "").concat("get_upcoming_match.php"), "", _get_request_listener);
		listview1.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer and any pending task so none of their work runs after the fragment is
		// gone.
		_timer.cancel();
		if (t != null) {
			t.cancel();
			t = null;
		}
		super.onDestroyView();
		
	}
	
	/**
	 * Maps a 1-based index onto five bundled font assets, truncating fractions: 3 or 3.7 gives idx
	 * 2, the semi-bold file. An index of 0 or 6 falls outside the list and changes nothing. A
	 * missing asset or a view that is not a TextView is swallowed by the catch.
	 */
	public void _setFontByNumber(final View _view, final double _index) {
		ArrayList<String> fontList = new ArrayList<>();
		fontList.add("poppins_medium.otf");
		fontList.add("poppins_regular.otf");
		fontList.add("poppins_semi_bold.otf");
		fontList.add("quicksand_medium.ttf");
		fontList.add("work_sans.ttf");
		
		int idx = (int) _index - 1;
		if (idx >= 0 && idx < fontList.size()) {
			try {
				// The typeface is loaded from assets on every call, and each adapter row makes
				// five such calls.
				String fontFile = fontList.get(idx);
				
				Typeface font =
				Typeface.createFromAsset(getContext().getAssets(), fontFile);
				
				((TextView) _view).setTypeface(font);
			} catch (Exception e) {
				// Ignore silently if file or view is missing
			}
		}
	}
	
	
	/**
	 * Builds a rounded, stroked background wrapped in a ripple. The stroke colour may be given
	 * with or without a leading '#': both "FF0000" and "#FF0000" become "#FF0000". _focus and
	 * _pressed must already include '#', since Color.parseColor throws on anything it cannot read.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeClr) {
		GradientDrawable GG = new GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeClr.replace("#", "")));
		
		// One empty state set matches every view state, so the ripple always uses the _pressed
		// colour.
		int[][] states = {new int[]{}};
		int[] colors = {Color.parseColor(_pressed)};
		ColorStateList rippleColor = new ColorStateList(states, colors);
		
		RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, GG, null);
		
		_view.setBackground(rippleDrawable);
	}
	
	
	/**
	 * Gives each corner the same x and y radius from its argument, in pixels. A stroke weight of 0
	 * draws no visible border. Colours must be strings that Color.parseColor accepts.
	 */
	public void _shape(final double _tl, final double _tr, final double _br, final double _bl, final String _fillcolor, final String _strokecolor, final double _strokeweight, final View _v) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadii(new float[]{
			(float) _tl, (float) _tl,   // top-left x,y
			(float) _tr, (float) _tr,   // top-right x,y
			(float) _br, (float) _br,   // bottom-right x,y
			(float) _bl, (float) _bl    // bottom-left x,y
		});
		gd.setColor(Color.parseColor(_fillcolor));
		gd.setStroke((int) _strokeweight, Color.parseColor(_strokecolor));
		_v.setBackground(gd);
	}
	
	
	/**
	 * Holds the list reference it is given and reports each row's position as its id.
	 */
	public class Listview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// Reuses a recycled row view when the list passes one in and only inflates when it is
			// null. Because of that reuse, every branch below must reset the texts, images,
			// colours and enabled state it touches.
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.new_match, null);
			}
			
			final CardView cardview1 = _view.findViewById(R.id.cardview1);
			final LinearLayout background = _view.findViewById(R.id.background);
			final ImageView match_img = _view.findViewById(R.id.match_img);
			final LinearLayout linear59 = _view.findViewById(R.id.linear59);
			final LinearLayout linear60 = _view.findViewById(R.id.linear60);
			final LinearLayout linear61 = _view.findViewById(R.id.linear61);
			final LinearLayout background_with_progress = _view.findViewById(R.id.background_with_progress);
			final LinearLayout spectate_btn = _view.findViewById(R.id.spectate_btn);
			final LinearLayout background_with_details_room_btn = _view.findViewById(R.id.background_with_details_room_btn);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final TextView ent = _view.findViewById(R.id.ENTRY_FEE);
			final TextView ENTRY_TYPE = _view.findViewById(R.id.ENTRY_TYPE);
			final TextView match_sub_title = _view.findViewById(R.id.match_sub_title);
			final ImageView icon = _view.findViewById(R.id.ICON);
			final TextView TITLE = _view.findViewById(R.id.TITLE);
			final View view62 = _view.findViewById(R.id.view62);
			final LinearLayout linear63 = _view.findViewById(R.id.linear63);
			final View view71 = _view.findViewById(R.id.view71);
			final LinearLayout linear64 = _view.findViewById(R.id.linear64);
			final View view65 = _view.findViewById(R.id.view65);
			final LinearLayout linear66 = _view.findViewById(R.id.linear66);
			final View view68 = _view.findViewById(R.id.view68);
			final LinearLayout linear69 = _view.findViewById(R.id.linear69);
			final TextView time = _view.findViewById(R.id.TIME);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final TextView total_prize_txt = _view.findViewById(R.id.total_prize_txt);
			final LinearLayout linear67 = _view.findViewById(R.id.linear67);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView PRIZE = _view.findViewById(R.id.TOTAL_PRIZE);
			final ImageView imageview4 = _view.findViewById(R.id.imageview4);
			final TextView per_kill_txt = _view.findViewById(R.id.per_kill_txt);
			final LinearLayout linear70 = _view.findViewById(R.id.linear70);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView kill = _view.findViewById(R.id.PER_KILL);
			final LinearLayout Progress_bg = _view.findViewById(R.id.Progress_Bg);
			final LinearLayout linear71 = _view.findViewById(R.id.join_btn);
			final TextView left_leftjoined = _view.findViewById(R.id.left_joined);
			final ProgressBar progressbar = _view.findViewById(R.id.progressbar);
			final ImageView imageview3 = _view.findViewById(R.id.imageview3);
			final TextView JOIN = _view.findViewById(R.id.join_price_txt);
			final TextView per_kill_txt_join = _view.findViewById(R.id.join_status_txt);
			final ImageView imageview5 = _view.findViewById(R.id.imageview_arrow_join);
			final TextView btn_txt_join = _view.findViewById(R.id.textview_spectate);
			final LinearLayout details_btn = _view.findViewById(R.id.DETAILS);
			final LinearLayout room_id_btn = _view.findViewById(R.id.ROOMID);
			final TextView per_kill_txt_roomid = _view.findViewById(R.id.textview_watch);
			final ImageView imageview6 = _view.findViewById(R.id.imageview_coin_roomid);
			final TextView btn_txt_roomid = _view.findViewById(R.id.textview_roomid);
			
			// A row's card is shown only when its category_name equals the stored category. Other
			// rows keep a row view with a hidden card. category_name must be present, because
			// toString on a missing value throws out of getView.
			if (_data.get(_position).get("category_name").toString().equals(cat.getString("category", ""))) {
				cardview1.setVisibility(View.VISIBLE);
				background_with_progress.setVisibility(View.VISIBLE);
				background_with_details_room_btn.setVisibility(View.GONE);
				spectate_btn.setVisibility(View.GONE);
				linear6.setVisibility(View.GONE);
				// Each anonymous GradientDrawable subclass acts as an inline builder: getIns sets
				// a corner radius in pixels and an ARGB colour, then returns the drawable itself.
				background.setBackground(new android.graphics.drawable.GradientDrawable() {
					public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(12, 0xFF190236));
				ENTRY_TYPE.setBackground(new android.graphics.drawable.GradientDrawable() {
					public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(8, 0xFFFF0000));
				match_sub_title.setBackground(new android.graphics.drawable.GradientDrawable() {
					public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(8, 0xFFEF6002));
				linear71.setBackground(new android.graphics.drawable.GradientDrawable() {
					public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
						this.setCornerRadius(a);
						this.setColor(b);
						return this;
					}
				}.getIns(8, 0xFF8378EE));
				// Index 3 picks the semi-bold font, 4 the quicksand file and 1 the medium one,
				// following _setFontByNumber's 1-based list.
				_setFontByNumber(TITLE, 3);
				_setFontByNumber(textview1, 4);
				_setFontByNumber(total_prize_txt, 4);
				_setFontByNumber(per_kill_txt, 4);
				_setFontByNumber(left_leftjoined, 1);
				// The image is cleared when there is no URL, so a recycled row does not keep the
				// previous match's picture.
				if (_data.get(_position).containsKey("image_url") && _data.get(_position).get("image_url") != null) {
					Glide.with(getContext().getApplicationContext()).load(Uri.parse(_data.get(_position).get("image_url").toString())).into(match_img);
				} else {
					Glide.with(getContext().getApplicationContext()).clear(match_img);
				}
				// "Match" is used when the title is absent or null.
				TITLE.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match");
				// A fixed subtitle text replaces a missing or null match_sub_title.
				if (_data.get(_position).containsKey("match_sub_title") && _data.get(_position).get("match_sub_title") != null) {
					match_sub_title.setText(_data.get(_position).get("match_sub_title").toString());
				} else {
					match_sub_title.setText("Trusted By Indian Players");
				}
				// This outer catch ignores anything the inner fallbacks let through, leaving the
				// date and time views as they were.
				try {
					if (_data.get(_position).containsKey("match_date") && _data.get(_position).get("match_date") != null) {
						String dateRaw = _data.get(_position).get("match_date").toString();
						try {
							// Assuming DB format is yyyy-MM-dd (e.g., "2025-07-25")
							SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd");
							// A stored value in year-month-day form is re-shown as day/month/year.
							// Text in any other form is shown unchanged.
							SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");
							java.util.Date parsedDate = dbFormat.parse(dateRaw);
							time.setText(displayFormat.format(parsedDate));
						} catch (Exception e) {
							// If format does not match, just show as-is
							time.setText(dateRaw);
						}
					} else {
						// Blanked rather than left alone, so a recycled row does not show another
						// match's date.
						time.setText("");
					}
					if (_data.get(_position).containsKey("match_time") && _data.get(_position).get("match_time") != null) {
						String timeRaw = _data.get(_position).get("match_time").toString();
						try {
							// DB format: HH:mm:ss (e.g. "14:30:00")
							SimpleDateFormat sdfFrom = new SimpleDateFormat("HH:mm:ss");
							// toUpperCase forces the am/pm marker into capitals whatever case the
							// default locale gives.
							SimpleDateFormat sdfTo = new SimpleDateFormat("hh:mm a"); // "02:30 PM"
							java.util.Date parsed = sdfFrom.parse(timeRaw);
							textview1.setText(sdfTo.format(parsed).toUpperCase());
						} catch (Exception e) {
							try {
								// Try HH:mm format (no seconds)
								SimpleDateFormat sdfFrom2 = new SimpleDateFormat("HH:mm");
								// Second attempt for values without seconds: "14:30" fails the
								// HH:mm:ss parse, then parses here and shows as "02:30 PM".
								SimpleDateFormat sdfTo2 = new SimpleDateFormat("hh:mm a");
								java.util.Date parsed2 = sdfFrom2.parse(timeRaw);
								textview1.setText(sdfTo2.format(parsed2).toUpperCase());
							} catch (Exception e2) {
								// Fallback, show raw
								textview1.setText(timeRaw);
							}
						}
					} else {
						// Blanked for the same recycling reason as the date.
						textview1.setText("");
					}
					} catch (Exception e) {
					}
				try {
					// Missing or null counts default to "0", which gives a progress of 0.
					String joinedRaw = "0";
					if (_data.get(_position).containsKey("joined_members") && _data.get(_position).get("joined_members") != null)
					joinedRaw = _data.get(_position).get("joined_members").toString();

					String totalRaw = "0";
					if (_data.get(_position).containsKey("total_slot") && _data.get(_position).get("total_slot") != null)
					totalRaw = _data.get(_position).get("total_slot").toString();

					// Both counts are parsed as doubles and cut to whole numbers, so "12" and
					// "12.0" both count as 12. Non-numeric text throws and the catch shows "0/0".
					int joined = (int) Double.parseDouble(joinedRaw);
					int total = (int) Double.parseDouble(totalRaw);

					// Integer percent with truncation: 7 joined of 12 gives 700 / 12 = 58. A total
					// of 0 gives 0 and avoids division by zero. More joined than total gives over
					// 100, which the bar clamps to its maximum.
					int percent = total > 0 ? (joined * 100 / total) : 0;
					progressbar.setMax(100);
					progressbar.setProgress(percent);

					left_leftjoined.setText(joined + "/" + total);
					} catch (Exception e) {
						left_leftjoined.setText("0/0");
					}
				try {
					// Prize values from Gson arrive as doubles: "500.0" shows as 500, and "99.9"
					// is truncated to 99. A missing key throws on toString, and the catch shows
					// "0".
					PRIZE.setText(String.valueOf((long)(Double.parseDouble(_data.get(_position).get("total_prize").toString()))));
				} catch (Exception e) {
					PRIZE.setText("0");
					}
				try {
					// Per-kill amount goes through the same double-to-long path, with "0" on any
					// failure.
					kill.setText(String.valueOf((long)(Double.parseDouble(_data.get(_position).get("per_kill").toString()))));
					} catch (Exception e) {
						kill.setText("0");
					}
				// "Solo" is shown when entry_type is missing or null.
				ENTRY_TYPE.setText(_data.get(_position).get("entry_type") != null ? _data.get(_position).get("entry_type").toString() : "Solo");
				// is_joined matches "yes" in any letter case. A missing or null value counts as not joined.
				String isJoined = _data.get(_position).get("is_joined") != null ? _data.get(_position).get("is_joined").toString() : "no";
				// The full check compares the raw texts, not the parsed numbers. With Gson both
				// values are like "12.0", so equal counts match. A total of "0" never counts as
				// full.
				String joinedMembers = _data.get(_position).get("joined_members") != null ? _data.get(_position).get("joined_members").toString() : "0";
				String totalSlot = _data.get(_position).get("total_slot") != null ? _data.get(_position).get("total_slot").toString() : "0";

					// The full check comes first, so a full match shows MATCH FULL even when this
					// user has already joined.
					if (joinedMembers.equals(totalSlot) && !totalSlot.equals("0")) {
							per_kill_txt_join.setText("MATCH FULL");
							// A disabled view does not run its click listener on touch, so the
							// join handler set below cannot fire while the button shows MATCH FULL
							// or JOINED.
							linear71.setEnabled(false);
							linear71.setBackground(new android.graphics.drawable.GradientDrawable() {
								public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
									this.setCornerRadius(a);
									this.setColor(b);
									return this;
								}
							}.getIns(8, 0xFF000000));
						} 
						else if (isJoined.equalsIgnoreCase("yes")) {
							per_kill_txt_join.setText("JOINED");
							linear71.setEnabled(false);
							linear71.setBackground(new android.graphics.drawable.GradientDrawable() {
								public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
									this.setCornerRadius(a);
									this.setColor(b);
									return this;
								}
							}.getIns(8, 0xFF87D4C2));
						} 
						else {
							per_kill_txt_join.setText("JOIN");
							// Re-enabled explicitly because a recycled row may still be disabled
							// from a full or joined match.
							linear71.setEnabled(true);
							linear71.setBackground(new android.graphics.drawable.GradientDrawable() {
								public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
									this.setCornerRadius(a);
									this.setColor(b);
									return this;
								}
							}.getIns(8, 0xFF8378EE));
						}
						try {
							// The entry fee is truncated to a whole number like the prize, with
							// "0" on failure.
							JOIN.setText(String.valueOf((long)(Double.parseDouble(_data.get(_position).get("entry_fee").toString()))));
							} catch (Exception e) {
								JOIN.setText("0");
							}
						// Tapping the card opens MatchInfoActivity with the row's id and status.
						// Both keys must be present, or toString throws inside the click.
						background.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								intent.setClass(getContext().getApplicationContext(), MatchInfoActivity.class);
								intent.putExtra("match_id", _data.get(_position).get("id").toString());
								intent.putExtra("match_status", _data.get(_position).get("status").toString());
								startActivity(intent);
							}
						});
						// The join button passes the raw id, title, slot total, entry type and fee
						// to SelectSlotActivity. These are the unformatted server values, not the
						// defaults used for display, so each key must be present.
						linear71.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								intent.setClass(getContext().getApplicationContext(), SelectSlotActivity.class);
								intent.putExtra("match_id", _data.get(_position).get("id").toString());
								intent.putExtra("match_title", _data.get(_position).get("title").toString());
								intent.putExtra("total_slots", _data.get(_position).get("total_slot").toString());
								intent.putExtra("entry_type", _data.get(_position).get("entry_type").toString());
								intent.putExtra("entry_fee", _data.get(_position).get("entry_fee").toString());
								startActivity(intent);
							}
						});
						// The icon opens a prize dialog built from the match_prize layout, filled
						// from the row's title and prize_details, with fallback texts when they
						// are null.
						imageview4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								final AlertDialog prize_dialog = new AlertDialog.Builder(_view.getContext()).create();
								View prize_dialog_view = getActivity().getLayoutInflater().inflate(R.layout.match_prize, null);
								prize_dialog.setView(prize_dialog_view);
								// A transparent window background lets the rounded white shape on
								// bg1 show as the dialog's visible edge.
								if (prize_dialog.getWindow() != null)
								prize_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

								final TextView title = (TextView) prize_dialog_view.findViewById(R.id.title);
								final TextView t = (TextView) prize_dialog_view.findViewById(R.id.t);
								final TextView player_txt = (TextView) prize_dialog_view.findViewById(R.id.player_txt);
								final ImageView close_img = (ImageView) prize_dialog_view.findViewById(R.id.close_img);
								final LinearLayout bg1 = (LinearLayout) prize_dialog_view.findViewById(R.id.bg1);
								title.setText("PRIZE POOL");
								t.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match Prize");
								player_txt.setText(_data.get(_position).get("prize_details") != null ? _data.get(_position).get("prize_details").toString() : "Prize details will be updated soon.");
								// Rounds all four corners of bg1 by 50 pixels with a white fill
								// and no border.
								_shape(50, 50, 50, 50, "#FFFFFF", "#FFFFFF", 0, bg1);
								
								close_img.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										prize_dialog.dismiss();
									}
								});
								// Cancelable, so back or an outside tap closes it as well as the
								// close icon.
								prize_dialog.setCancelable(true);
								prize_dialog.show();
							}
						});
					} else {
						// Rows from another category keep their list slot, but the card inside
						// collapses.
						cardview1.setVisibility(View.GONE);
						}
				return _view;
			}
		}
}
