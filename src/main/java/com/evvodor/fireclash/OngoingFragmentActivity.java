/*
 * Fetches the ongoing matches for the saved user and category from a server endpoint and shows
 * them as cards in a list. onCreateView inflates the layout, then initialize binds views and
 * preferences and builds the response listener, and initializeLogic posts the request that the
 * listener answers. A non-empty JSON array replaces the match list and gets a new
 * Listview1Adapter; the exact body [] shows the empty-state layout instead. The adapter fills each
 * card from one match map and wires three click actions: opening the match details, opening the
 * watch link, and showing a prize dialog.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OngoingFragmentActivity extends Fragment {

	private LinearLayout linear1;
	private ListView listview1;
	private LinearLayout linear2;
	private TextView textview1;
	/**
	 * Three separate preference files, each read through one key: "category", "userId" and "url".
	 */
	private SharedPreferences cat;
	private SharedPreferences userId;
	private SharedPreferences url;
	/**
	 * Carries the single POST to get_ongoing_match.php; _get_request_listener receives its result.
	 */
	private RequestNetwork get;
	private RequestNetwork.RequestListener _get_request_listener;
	
	/**
	 * Request parameters; rebuilt in initializeLogic and cleared after every response.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String user = "";
	/**
	 * Replaced wholesale on each non-empty response, so the adapter always gets the freshly parsed
	 * list.
	 */
	private ArrayList<HashMap<String, Object>> ongoing = new ArrayList<>();
	/**
	 * Shared by every card's click handler; its class and extras are set again on each click
	 * before startActivity.
	 */
	private Intent i = new Intent();
	private Intent ii = new Intent();
	
	@Override
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _v = _inflater.inflate(R.layout.ongoing_fragment, _container, false);
		// initialize must run before initializeLogic, because initializeLogic reads the
		// preferences, the RequestNetwork and the listener created there.
		initialize(_savedInstanceState, _v);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _v;
	}
	
	private void initialize(Bundle _savedInstanceState, View _v) {
		linear1 = (LinearLayout) _v.findViewById(R.id.linear1);
		listview1 = (ListView) _v.findViewById(R.id.listview1);
		linear2 = (LinearLayout) _v.findViewById(R.id.linear2);
		textview1 = (TextView) _v.findViewById(R.id.textview1);
		cat = getContext().getSharedPreferences("cat", Activity.MODE_PRIVATE);
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		// RequestNetwork is built from the hosting Activity, taken by casting getContext().
		get = new RequestNetwork((Activity)getContext());
		
		_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// Only the exact text [] selects the empty state; any other body goes to Gson.
					if (!_param2.equals("[]")) {
						// Gson turns JSON numbers in these maps into Double, so later code parses
						// values with Double.parseDouble.
						ongoing = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// A new adapter is set on every response rather than updating the old one.
						listview1.setAdapter(new Listview1Adapter(ongoing));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						
					}
					else {
						linear2.setVisibility(View.VISIBLE);
						listview1.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Any parse or binding failure is shown to the user as its exception message.
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
				map.clear();
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Hidden until a response proves there are no matches.
		linear2.setVisibility(View.GONE);
		// The stored id may be a decimal string, e.g. "42.0" parses to 42.0, casts to 42 and is
		// sent as "42". The stored value must be numeric text, or parseDouble throws here.
		user = String.valueOf((long)(Double.parseDouble(userId.getString("userId", ""))));
		map = new HashMap<>();
		map.put("userId", user);
		map.put("category", cat.getString("category", ""));
		// The parameters travel through setParams, which is why the request body passed below is
		// an empty string.
		get.setParams(map, 0);
		// The endpoint is the stored base URL with the script name appended directly, with no
		// separator added.
		get.startRequestNetwork("POST", url.getString("url", "").concat("get_ongoing_match.php"), "", _get_request_listener);
		listview1.setVerticalScrollBarEnabled(false);
	}
	
	
	
	/**
	 * Maps a 1-based index to a font asset, e.g. 3 gives idx 2 and poppins_semi_bold.otf; a
	 * fraction is cut, so 3.7 also gives 3. Out-of-range indexes return without change, and a
	 * missing asset or a view that is not a TextView is silently ignored.
	 */
	public void _setFontByNumber(final View _view, final double _index) {
		ArrayList<String> fontList = new ArrayList<>();
		fontList.add("poppins_medium.otf");  // 1
		fontList.add("poppins_regular.otf"); // 2
		fontList.add("poppins_semi_bold.otf"); // 3
		fontList.add("quicksand_medium.ttf");  // 4
		fontList.add("work_sans.ttf");       // 5
		
		int idx = (int)_index - 1; // 1-based to 0-based
		if (idx < 0 || idx >= fontList.size()) return;
		
		try {
			String fontName = fontList.get(idx);
			
			Typeface typeface = Typeface.createFromAsset(
			getContext().getAssets(),
			fontName
			);
			
			((TextView) _view).setTypeface(typeface);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * GradientDrawable takes radii as x,y pairs per corner in the order top-left, top-right,
	 * bottom-right, bottom-left, so each value is written twice. Color.parseColor throws
	 * IllegalArgumentException on a malformed colour string, and the stroke width is cut to an
	 * int.
	 */
	public void _shape(final double _topLeft, final double _topRight, final double _bottomRight, final double _bottomLeft, final String _color, final String _strokeColor, final double _strokeSize, final View _view) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		gd.setCornerRadii(new float[]{(float)_topLeft,(float)_topLeft,(float)_topRight,(float)_topRight,(float)_bottomRight,(float)_bottomRight,(float)_bottomLeft,(float)_bottomLeft});
		gd.setColor(Color.parseColor(_color));
		gd.setStroke((int)_strokeSize, Color.parseColor(_strokeColor));
		_view.setBackground(gd);
	}
	
	
	/**
	 * Renders each match map into a new_match card; it keeps the list reference it is given.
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
			// Rows have no stable id, so the position serves as the id.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			// Recycled rows are reused as they come, so every branch below must reset the state it
			// changes.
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
			
			// Only matches whose category_name equals the saved category are shown. Others keep
			// their list position, but their card is hidden.
			if ((_data.get(_position).get("category_name").toString()).equals(cat.getString("category", ""))) {
				// Set explicitly because a recycled row may have been hidden for a match from
				// another category.
				cardview1.setVisibility(View.VISIBLE);
				background_with_progress.setVisibility(View.GONE);
				background_with_details_room_btn.setVisibility(View.GONE);
				spectate_btn.setVisibility(View.VISIBLE);
				linear6.setVisibility(View.GONE);
				// An anonymous GradientDrawable subclass whose getIns sets the radius and colour
				// and returns itself, so the background can be built in one expression.
				background.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(12, 0xFF190236));
				ENTRY_TYPE.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(8, 0xFFFF0000));
				match_sub_title.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(8, 0xFFEF6002));
				spectate_btn.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(8, 0xFFFE0000));
				_setFontByNumber(TITLE, 3);
				_setFontByNumber(textview1, 4);
				_setFontByNumber(total_prize_txt, 4);
				_setFontByNumber(per_kill_txt, 4);
				_setFontByNumber(left_joined, 1);
				// Clearing the image when there is no URL stops a recycled row from showing a
				// previous match's picture.
				if (_data.get(_position).containsKey("image_url") && _data.get(_position).get("image_url") != null) {
					Glide.with(getContext().getApplicationContext())
					.load(Uri.parse(_data.get(_position).get("image_url").toString()))
					.into(match_img);
				} else {
					Glide.with(getContext().getApplicationContext()).clear(match_img);
				}
				
				// A missing title falls back to a fixed label.
				TITLE.setText(_data.get(_position).get("title") != null
					? _data.get(_position).get("title").toString()
					: "Ongoing Match");
				
				
				// Set match sub title (dynamic from backend)
				if (_data.get(_position).containsKey("match_sub_title") 
					&& _data.get(_position).get("match_sub_title") != null) {
					match_sub_title.setText(_data.get(_position)
					.get("match_sub_title").toString());
					} else {
					match_sub_title.setText("Trusted By Indian Players"); // default
				}
				
				// The outer try guards against any error while formatting the date and time, which
				// leaves those fields as they were.
				try {
					String date_str = "";
					
					// ---- DATE FORMAT ----
					if (_data.get(_position).containsKey("match_date") 
						&& _data.get(_position).get("match_date") != null) {
						
						date_str = _data.get(_position).get("match_date").toString();
						
						try {
							// Text in yyyy-MM-dd form is shown as dd/MM/yyyy; text that does not
							// parse is shown unchanged.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							SimpleDateFormat sdfn = new SimpleDateFormat("dd/MM/yyyy");
							TIME.setText(sdfn.format(sdf.parse(date_str)));
						} catch (Exception e) {
							TIME.setText(date_str);
						}
						
						} else {
						TIME.setText("");
					}
					
					// ---- TIME FORMAT ----
					if (_data.get(_position).containsKey("match_time") 
						&& _data.get(_position).get("match_time") != null) {
						
						String time_str = _data.get(_position)
						.get("match_time").toString();
						
						try {
							// "18:30:00" becomes "06:30 PM". toUpperCase makes the marker
							// uppercase whatever case the locale gives.
							SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");
							SimpleDateFormat spf = new SimpleDateFormat("hh:mm a");
							textview1.setText(
							spf.format(stf.parse(time_str)).toUpperCase());
							} catch (Exception e) {
							try {
								// A second attempt without seconds, so "18:30" also becomes "06:30
								// PM"; if both fail the raw text is shown.
								SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
								SimpleDateFormat spf = new SimpleDateFormat("hh:mm a");
								textview1.setText(
								spf.format(stf.parse(time_str)).toUpperCase());
								} catch (Exception ex) {
								textview1.setText(time_str);
							}
						}
						
						} else {
						textview1.setText("");
					}
					
					} catch (Exception e) {
				}
				
				try {
					// Example: joined "12.0" and total "48.0" give j 12 and t 48, so percent is
					// 1200/48 = 25 and the text reads "12/48". A total of 0 leaves percent at 0
					// instead of dividing by zero.
					String joined = _data.get(_position).get("joined_members").toString();
					String total = _data.get(_position).get("total_slot").toString();
					
					// Gson reads JSON numbers as doubles ("30.0"), so the counts are parsed as
					// doubles and cut to whole numbers.
					int j = (int) Double.parseDouble(joined);
					int t = (int) Double.parseDouble(total);
					
					int percent = 0;
					if (t > 0) {
						// Integer division rounds down; if j exceeds t the value passes 100 and
						// ProgressBar clamps it to the max.
						percent = (j * 100) / t;
					}
					
					progressbar.setMax(100);
					progressbar.setProgress(percent);
					left_joined.setText(j + "/" + t);
					
					} catch (Exception e) {
					// On a missing or non-numeric count, only the text is reset; the progress bar
					// keeps whatever value the recycled row had.
					left_joined.setText("0/100");
				}
				
				
				try {
					double prize = Double.parseDouble(
					_data.get(_position).get("total_prize").toString());
					// The value is cut toward zero, so 150.75 shows as "150"; a missing or bad
					// value shows "0".
					TOTAL_PRIZE.setText(String.valueOf((long) prize));
					} catch (Exception e) {
					TOTAL_PRIZE.setText("0");
				}
				
				try {
					double kill = Double.parseDouble(
					_data.get(_position).get("per_kill").toString());
					// Same truncation and "0" fallback as the total prize.
					PER_KILL.setText(String.valueOf((long) kill));
					} catch (Exception e) {
					PER_KILL.setText("0");
				}
				
				
				// ---- ENTRY TYPE (DYNAMIC FROM BACKEND) ----
				if (_data.get(_position).get("entry_type") != null) {
					
					ENTRY_TYPE.setText(
					_data.get(_position).get("entry_type").toString());
					
					} else {
					
					ENTRY_TYPE.setText("Solo"); // fallback
				}
				
				background.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						i.setClass(getContext().getApplicationContext(), MatchInfoActivity.class);
						// Values come from toString on Gson objects, so a numeric JSON id arrives
						// as text like "5.0" rather than "5".
						i.putExtra("match_id", _data.get(_position).get("id").toString());
						i.putExtra("match_status", _data.get(_position).get("status").toString());
						startActivity(i);
					}
				});
				
				spectate_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						
						// check if watch_link exists and not empty
						if (_data.get(_position).get("watch_link") != null &&
						!_data.get(_position).get("watch_link").toString().trim().isEmpty()) {
							
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							
							Uri uri = Uri.parse(_data.get(_position).get("watch_link").toString());
							intent.setData(uri);
							
							try {
								// ACTION_VIEW throws ActivityNotFoundException when no installed
								// app handles the URI; that case becomes a message rather than a
								// crash.
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								SketchwareUtil.showMessage(getContext().getApplicationContext(), "No app found to open this link!");
							}
							
							} else {
							// show simple toast if no link
							SketchwareUtil.showMessage(getContext().getApplicationContext(), "Watch Link Is Not Provided.");
						}
					}
				});
				
				
				
				imageview4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						
						// Built on the clicked view's context and inflated with the activity's
						// inflater, with no parent.
						final AlertDialog dialog = new AlertDialog.Builder(_view.getContext()).create();
						View dialogView = getActivity().getLayoutInflater().inflate(R.layout.match_prize, null);
						dialog.setView(dialogView);
						if (dialog.getWindow() != null) {
							// A transparent window lets the rounded white shape on bg1 show as the
							// dialog's edge.
							dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						}
						
						final TextView title = (TextView) dialogView.findViewById(R.id.title);
						final TextView t1 = (TextView) dialogView.findViewById(R.id.t);
						final TextView player_txt = (TextView) dialogView.findViewById(R.id.player_txt);
						final ImageView close_img = (ImageView) dialogView.findViewById(R.id.close_img);
						final LinearLayout bg1 = (LinearLayout) dialogView.findViewById(R.id.bg1);
						title.setText("PRIZE POOL");
						t1.setText(_data.get(_position).get("title") != null
							? _data.get(_position).get("title").toString()
							: "Match Prize");
						
						// Prize details are shown as plain text straight from the match map, with
						// a fixed placeholder when the value is absent.
						player_txt.setText(_data.get(_position).get("prize_details") != null
							? _data.get(_position).get("prize_details").toString()
							: "Prize details will be updated soon.");
						// All four corners at radius 50, white fill, no stroke.
						_shape(50,50,50,50,"#FFFFFF","#FFFFFF",0,bg1);
						
						close_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								dialog.dismiss();
							}
						});
						// The dialog also closes on back or an outside tap, not only through
						// close_img.
						dialog.setCancelable(true);
						dialog.show();
					}
				});
				
			}
			else {
				// A non-matching match yields a hidden card instead of being removed from the
				// list, so getCount still counts it.
				cardview1.setVisibility(View.GONE);
			}
			
			return _view;
		}
	}
	
}
