/*
 * Loads the matches the current user has joined that are still ongoing, and shows them as a list
 * of match cards. It sends the stored user id and the status "ongoing" as a POST to an endpoint
 * built from a saved base URL. Gson turns the JSON array in the reply into a list of maps, and the
 * reply decides whether the list container or the empty-state container is visible.
 * Listview1Adapter binds each map to a card: image, titles, reformatted date and time, join
 * progress and prize amounts. Taps on a card open match details, the watch link or a prize-pool
 * dialog. initialize must run before initializeLogic, because the request uses the preferences,
 * views and listener that initialize sets up.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FatchUserJoinedOngoingFragmentActivity extends Fragment {
	
	/**
	 * Cancelled in onDestroy when the fragment goes away.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Holds the match list and is shown only when the reply has at least one match; linear2 is
	 * always switched to the opposite visibility.
	 */
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private TextView textview1;
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	/**
	 * Two separate preference files, "url" and "userId", each read under a key with the same name
	 * as its file and defaulting to an empty string.
	 */
	private SharedPreferences url;
	private SharedPreferences userId;
	
	/**
	 * Request parameters; filled once in initializeLogic before the single request is sent.
	 */
	private HashMap<String, Object> p = new HashMap<>();
	private TimerTask t;
	/**
	 * Replaced by each parsed reply; the adapter keeps a reference to whichever list it was built
	 * with.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * One Intent shared by every card's click handler; its class and extras are set again on each
	 * click, so earlier values are overwritten.
	 */
	private Intent i = new Intent();
	private Intent ii = new Intent();
	
	/**
	 * Binds views and builds the network listener first, then initialises Firebase, and only then
	 * starts the request, so the listener and views exist before any reply can arrive.
	 */
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.fatch_user_joined_ongoing_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	/**
	 * The cast of getContext() to Activity holds because a fragment attached to an activity uses
	 * that activity as its context; RequestNetwork is given that activity.
	 */
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		linear2 = _view.findViewById(R.id.linear2);
		listview1 = _view.findViewById(R.id.listview1);
		textview1 = _view.findViewById(R.id.textview1);
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		net = new RequestNetwork((Activity) getContext());
		
		// Both callbacks touch views and getContext(), so they rely on the fragment still being
		// attached when the reply arrives.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					final String _response = _param2;
				
					// Gson reads the body as an array of JSON objects; numeric fields inside the
					// maps come back as Double, which is why the adapter parses counts and prizes
					// as doubles.
					list = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				
					// An empty body makes Gson return null, so both null and an empty array show
					// the empty-state container.
					if (list == null || list.size() == 0) {
						linear1.setVisibility(View.GONE);
						linear2.setVisibility(View.VISIBLE);
					}
					else {
						linear1.setVisibility(View.VISIBLE);
						linear2.setVisibility(View.GONE);
						// A new adapter is built for each reply rather than refreshing the old
						// one, so the list always shows the latest parsed data.
						listview1.setAdapter(new Listview1Adapter(list));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
				} catch (Exception e) {
					// Malformed JSON or any other failure while binding shows the exception's
					// message instead of changing the layout.
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			// A network error keeps the layout-defined visibility and tells the user to check the
			// connection.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getContext().getApplicationContext(), "Please Check Internet Connection");
			}
		};
	}
	
	/**
	 * The endpoint is the stored base string with the file name appended directly; no separator is
	 * added, so the stored base must already end with one.
	 */
	private void initializeLogic() {
		p.put("userId", userId.getString("userId", ""));
		p.put("status", "ongoing");
		net.setParams(p, 0);
		net.startRequestNetwork("POST", url.getString("url", "").concat("get_my_joined_matches.php"), "", _net_request_listener);
		// Hides the scrollbar on the list; this only affects appearance.
		listview1.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	public void onDestroy() {
		// Runs the fragment's own teardown first, then stops the timer.
		super.onDestroy();
		_timer.cancel();
	}
	
	
	/**
	 * Maps a 1-based number to a font file in assets: 1 gives poppins_medium.otf and 5 gives
	 * work_sans.ttf. Numbers outside 1 to 5 leave the font unchanged. A view that is not a
	 * TextView, or a missing asset, throws inside the try and is silently ignored.
	 */
	public void _setFontByNumber(final View _view, final double _order) {
		ArrayList<String> fonts = new ArrayList<>();
		fonts.add("poppins_medium.otf");
		fonts.add("poppins_regular.otf");
		fonts.add("poppins_semi_bold.otf");
		fonts.add("quicksand_medium.ttf");
		fonts.add("work_sans.ttf");
		
		// The cast truncates, so 3.7 becomes 3, then index 2, which is poppins_semi_bold.otf.
		int i = (int)_order - 1;
		if (i >= 0 && i < fonts.size()) {
			try {
				String fontPath = fonts.get(i);
				android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(getContext().getAssets(), fontPath);
				((TextView)_view).setTypeface(typeface);
			} catch (Exception e) {
				// Handle exception silently
			}
		}
	}
	
	
	/**
	 * Gives a view a rounded, stroked background that shows a ripple in the pressed colour. The
	 * stroke colour is accepted with or without a leading '#': "FF0000" and "#FF0000" both become
	 * "#FF0000". The other colour strings must already be valid for Color.parseColor, and an
	 * invalid one throws to the caller.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		GradientDrawable GG = new GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#"+_strokeColor.replace("#", "")));
		
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	/**
	 * Radii are given clockwise from top-left; each is written twice because GradientDrawable
	 * takes an x and y radius per corner, eight floats in all.
	 */
	public void _shape(final double _radius1, final double _radius2, final double _radius3, final double _radius4, final String _color, final String _strokeColor, final double _strokeSize, final View _view) {
		GradientDrawable normal_drawable = new GradientDrawable();
		normal_drawable.setShape(GradientDrawable.RECTANGLE);
		normal_drawable.setCornerRadii(new float[] {(float) _radius1, (float) _radius1, (float) _radius2, (float) _radius2, (float) _radius3, (float) _radius3, (float) _radius4, (float) _radius4});
		normal_drawable.setColor(Color.parseColor(_color));
		normal_drawable.setStroke((int) _strokeSize, Color.parseColor(_strokeColor));
		_view.setBackground(normal_drawable);
	}
	
	
	/**
	 * Keeps a reference to the list it was given, not a copy, so getCount and getItem always read
	 * that same list.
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
		
		/**
		 * Reuses a recycled row when one is passed in, and inflates new_match otherwise. Because
		 * rows are reused, every field below is set again on every call, including fallbacks, so
		 * no value from a previous match can remain.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.new_match, null);
			}
			
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final LinearLayout background = (LinearLayout) _view.findViewById(R.id.background);
			final ImageView match_img = (ImageView) _view.findViewById(R.id.match_img);
			final LinearLayout linear59 = (LinearLayout) _view.findViewById(R.id.linear59);
			final LinearLayout linear60 = (LinearLayout) _view.findViewById(R.id.linear60);
			final LinearLayout linear61 = (LinearLayout) _view.findViewById(R.id.linear61);
			final LinearLayout background_with_progress = (LinearLayout) _view.findViewById(R.id.background_with_progress);
			final LinearLayout spectate_btn = (LinearLayout) _view.findViewById(R.id.spectate_btn);
			final LinearLayout background_with_details_room_btn = (LinearLayout) _view.findViewById(R.id.background_with_details_room_btn);
			final LinearLayout linear6 = (LinearLayout) _view.findViewById(R.id.linear6);
			final TextView ENTRY_FEE = (TextView) _view.findViewById(R.id.ENTRY_FEE);
			final TextView ENTRY_TYPE = (TextView) _view.findViewById(R.id.ENTRY_TYPE);
			final TextView match_sub_title = (TextView) _view.findViewById(R.id.match_sub_title);
			final ImageView ICON = (ImageView) _view.findViewById(R.id.ICON);
			final TextView TITLE = (TextView) _view.findViewById(R.id.TITLE);
			final View view62 = _view.findViewById(R.id.view62);
			final LinearLayout linear63 = (LinearLayout) _view.findViewById(R.id.linear63);
			final View view71 = _view.findViewById(R.id.view71);
			final LinearLayout linear64 = (LinearLayout) _view.findViewById(R.id.linear64);
			final View view65 = _view.findViewById(R.id.view65);
			final LinearLayout linear66 = (LinearLayout) _view.findViewById(R.id.linear66);
			final View view68 = _view.findViewById(R.id.view68);
			final LinearLayout linear69 = (LinearLayout) _view.findViewById(R.id.linear69);
			final TextView TIME = (TextView) _view.findViewById(R.id.TIME);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final TextView total_prize_txt = (TextView) _view.findViewById(R.id.total_prize_txt);
			final LinearLayout linear67 = (LinearLayout) _view.findViewById(R.id.linear67);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView TOTAL_PRIZE = (TextView) _view.findViewById(R.id.TOTAL_PRIZE);
			final ImageView imageview4 = (ImageView) _view.findViewById(R.id.imageview4);
			final TextView per_kill_txt = (TextView) _view.findViewById(R.id.per_kill_txt);
			final LinearLayout linear70 = (LinearLayout) _view.findViewById(R.id.linear70);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final TextView PER_KILL = (TextView) _view.findViewById(R.id.PER_KILL);
			final LinearLayout Progress_Bg = (LinearLayout) _view.findViewById(R.id.Progress_Bg);
			final LinearLayout join_btn = (LinearLayout) _view.findViewById(R.id.join_btn);
			final TextView left_joined = (TextView) _view.findViewById(R.id.left_joined);
			final ProgressBar progressbar = (ProgressBar) _view.findViewById(R.id.progressbar);
			final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
			final TextView join_price_txt = (TextView) _view.findViewById(R.id.join_price_txt);
			final TextView join_status_txt = (TextView) _view.findViewById(R.id.join_status_txt);
			final ImageView imageview_arrow_join = (ImageView) _view.findViewById(R.id.imageview_arrow_join);
			final TextView textview_spectate = (TextView) _view.findViewById(R.id.textview_spectate);
			final LinearLayout DETAILS = (LinearLayout) _view.findViewById(R.id.DETAILS);
			final LinearLayout ROOMID = (LinearLayout) _view.findViewById(R.id.ROOMID);
			final TextView textview_watch = (TextView) _view.findViewById(R.id.textview_watch);
			final ImageView imageview_coin_roomid = (ImageView) _view.findViewById(R.id.imageview_coin_roomid);
			final TextView textview_roomid = (TextView) _view.findViewById(R.id.textview_roomid);
			
			// For ongoing matches the progress and details/room sections are hidden and only the
			// spectate button is shown, whatever the row showed before.
			background_with_progress.setVisibility(View.GONE);
			background_with_details_room_btn.setVisibility(View.GONE);
			spectate_btn.setVisibility(View.VISIBLE);
			linear6.setVisibility(View.GONE);
			
			// The anonymous subclass sets the corner radius and ARGB fill on itself and returns
			// itself, so the drawable can be built inline.
			background.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int _round, int _rgb) {
					setCornerRadius(_round);
					setColor(_rgb);
					return this;
				}
			}.getIns(12, 0xFF190236));
			ENTRY_TYPE.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int _round, int _rgb) {
					setCornerRadius(_round);
					setColor(_rgb);
					return this;
				}
			}.getIns(8, 0xFFFF0000));
			match_sub_title.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int _round, int _rgb) {
					setCornerRadius(_round);
					setColor(_rgb);
					return this;
				}
			}.getIns(8, 0xFFEF6002));
			spectate_btn.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int _round, int _rgb) {
					setCornerRadius(_round);
					setColor(_rgb);
					return this;
				}
			}.getIns(8, 0xFFFE0000));
			
			// 3 selects the semi-bold Poppins, 4 selects Quicksand medium and 1 selects Poppins
			// medium.
			_setFontByNumber(TITLE, 3);
			_setFontByNumber(textview1, 4);
			_setFontByNumber(total_prize_txt, 4);
			_setFontByNumber(per_kill_txt, 4);
			_setFontByNumber(left_joined, 1);
			
			// Clearing the ImageView when there is no image URL stops a reused row from keeping
			// the previous match's picture.
			if (_data.get(_position).containsKey("image_url") && _data.get(_position).get("image_url") != null) {
				Glide.with(getContext().getApplicationContext()).load(Uri.parse(_data.get(_position).get("image_url").toString())).into(match_img);
			} else {
				Glide.with(getContext().getApplicationContext()).clear(match_img);
			}
			// The fallback title applies when the title is absent or null.
			TITLE.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Ongoing Match");
			// Falls back to a fixed subtitle when the key is missing or its value is null.
			if (_data.get(_position).containsKey("match_sub_title") && _data.get(_position).get("match_sub_title") != null) {
				match_sub_title.setText(_data.get(_position).get("match_sub_title").toString());
			} else {
				match_sub_title.setText("Trusted By Indian Players");
			}
			try {
				// Converts a year-month-day string to day/month/year. A value that does not parse
				// is shown unchanged, and a missing value clears the field.
				if (_data.get(_position).containsKey("match_date") && _data.get(_position).get("match_date") != null) {
					String dateval = _data.get(_position).get("match_date").toString();
					try {
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
						Date d = sdf1.parse(dateval);
						SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
						TIME.setText(sdf2.format(d));
					} catch (Exception e) {
						// If the date can't be parsed, display the raw date string
						TIME.setText(dateval);
					}
				} else {
					TIME.setText("");
				}
				// "18:30:00" parses as HH:mm:ss and shows as "06:30 PM". "18:30" fails that parse,
				// succeeds as HH:mm and gives the same output. Upper-casing keeps the AM/PM marker
				// in capitals. Anything else is shown as received.
				if (_data.get(_position).containsKey("match_time") && _data.get(_position).get("match_time") != null) {
					String timeval = _data.get(_position).get("match_time").toString();
					try {
						SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
						Date parsedTime = inputFormat.parse(timeval);
						SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
						textview1.setText(outputFormat.format(parsedTime).toUpperCase());
					} catch (Exception e) {
						// If HH:mm:ss parsing fails, try HH:mm
						try {
							SimpleDateFormat inputFormat2 = new SimpleDateFormat("HH:mm");
							Date parsedTime2 = inputFormat2.parse(timeval);
							SimpleDateFormat outputFormat2 = new SimpleDateFormat("hh:mm a");
							textview1.setText(outputFormat2.format(parsedTime2).toUpperCase());
						} catch (Exception e2) {
							// If both parsing attempts fail, just display the raw time string
							textview1.setText(timeval);
						}
					}
				} else {
					textview1.setText("");
				}
			} catch (Exception e) {
				// Ignore any other potential errors
			}
			// Progress Bar Logic
			try {
				// A missing key throws on toString() and lands in the fallback. Both values are
				// parsed as doubles and cut to whole numbers, so "5" and "5.0" both count as 5.
				String joined_str = _data.get(_position).get("joined_members").toString();
				// Both values are parsed as doubles and cut to whole numbers, so "5" and "5.0"
				// both count as 5.
				String total_str = _data.get(_position).get("total_slot").toString();
				int joined_int = (int) Double.parseDouble(joined_str);
				int total_int = (int) Double.parseDouble(total_str);
				int progressPercent = 0;
				// Only a positive slot count is used as a divisor, so zero slots leaves the bar at
				// 0. Integer division rounds down: 37 joined of 48 gives 3700 / 48 = 77 percent.
				if (total_int > 0) {
					progressPercent = (joined_int * 100) / total_int;
				}
				progressbar.setMax(100);
				progressbar.setProgress(progressPercent);
				// Shows the raw counts, for example "37/48", not the percentage.
				left_joined.setText(joined_int + "/" + total_int);
			} catch (Exception e) {
				// Fallback in case of error
				left_joined.setText("0/100");
			}
			
			// Error-proof total_prize
			try {
				// Gson delivers amounts such as 500.0, and the long cast shows "500"; a fraction
				// is dropped, so 99.9 shows "99". A missing or unparsable value shows "0".
				double tp = Double.parseDouble(_data.get(_position).get("total_prize").toString());
				TOTAL_PRIZE.setText(String.valueOf((long)tp));
			} catch (Exception e) {
				TOTAL_PRIZE.setText("0");
			}
			// Error-proof per_kill
			try {
				double pk = Double.parseDouble(_data.get(_position).get("per_kill").toString());
				PER_KILL.setText(String.valueOf((long)pk));
			} catch (Exception e) {
				PER_KILL.setText("0");
			}
			
			// Shows "Solo" when the entry type is absent or null.
			ENTRY_TYPE.setText(_data.get(_position).get("entry_type") != null ? _data.get(_position).get("entry_type").toString() : "Solo");
			
			// Simple click listener to view details
			background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Sends the match id and status as strings, taken from this row's position
					// when the card is tapped.
					i.setClass(getContext().getApplicationContext(), MatchInfoActivity.class);
					i.putExtra("match_id", _data.get(_position).get("id").toString());
					i.putExtra("match_status", _data.get(_position).get("status").toString());
					startActivity(i);
				}
			});
			
			// Opens the match's watch link, if one is provided
			spectate_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Whitespace-only links count as missing, so the user is told no link is
					// provided instead of being sent to an empty URI.
					if (_data.get(_position).get("watch_link") != null && !_data.get(_position).get("watch_link").toString().trim().isEmpty()) {
						Intent openURL = new Intent();
						openURL.setAction(Intent.ACTION_VIEW);
						openURL.setData(Uri.parse(_data.get(_position).get("watch_link").toString()));
						try {
							// ActivityNotFoundException is thrown when no installed app can handle
							// the link; it becomes a short message instead.
							startActivity(openURL);
						} catch (ActivityNotFoundException e) {
							SketchwareUtil.showMessage(getContext().getApplicationContext(), "No app found to open this link!");
						}
					}
					else {
						SketchwareUtil.showMessage(getContext().getApplicationContext(), "Watch Link Is Not Provided.");
					}
				}
			});
			
			// Logic for imageview4 (Prize Pool)
			imageview4.setOnClickListener(new View.OnClickListener() {
				// Opens a dialog showing this match's title and prize details, with text fallbacks
				// when either is null.
				@Override
				public void onClick(View _view) {
					final AlertDialog dialog1 = new AlertDialog.Builder(_view.getContext()).create();
					View inflated = getActivity().getLayoutInflater().inflate(R.layout.match_prize, null);
					dialog1.setView(inflated);
					if (dialog1.getWindow() != null) {
						// A transparent window background lets the rounded bg1 shape show without
						// the default dialog frame.
						dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
					
					final TextView title = inflated.findViewById(R.id.title);
					final TextView t = inflated.findViewById(R.id.t);
					final TextView player_txt = inflated.findViewById(R.id.player_txt);
					final ImageView close_img = inflated.findViewById(R.id.close_img);
					final LinearLayout bg1 = inflated.findViewById(R.id.bg1);
					
					title.setText("PRIZE POOL");
					t.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match Prize");
					player_txt.setText(_data.get(_position).get("prize_details") != null ? _data.get(_position).get("prize_details").toString() : "Prize details will be updated soon.");
					
					// All four corners get a radius of 50 and a white fill; a stroke width of 0
					// draws no border.
					_shape(50d, 50d, 50d, 50d, "#FFFFFF", "#FFFFFF", 0d, bg1);
					
					close_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
						}
					});
					
					// The dialog also closes with back or an outside tap, besides the close image.
					dialog1.setCancelable(true);
					dialog1.show();
				}
			});
			
			// Returns the bound row, either reused or newly inflated, to the ListView.
			return _view;
		}
	}
}
