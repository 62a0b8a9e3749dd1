/*
 * Shows the current user's finished matches for one saved category, fetched from a server and
 * drawn as result cards. onCreateView must run initialize before initializeLogic, because the
 * request listener and the views it touches are created there. initializeLogic then posts the user
 * id and category to get_results_match.php under the saved base URL. The listener parses the JSON
 * array into results and hands it to Listview1Adapter, or shows the empty-state layout when the
 * body is exactly []. Each card links to a watch URL, to ResultActivity with the match id, and to
 * a prize-pool dialog.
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

public class ResultsFragmentActivity extends Fragment {

	/**
	 * Request parameters for the results call; it is rebuilt in initializeLogic and emptied after
	 * each successful response.
	 */
	private HashMap<String, Object> map = new HashMap<>();

	private String user = "";
	/**
	 * Parsed rows of the server response, one map per match, with Gson's default value types (JSON
	 * numbers become Double).
	 */
	private ArrayList<HashMap<String, Object>> results = new ArrayList<>();
	/**
	 * Shared Intent for opening ResultActivity; each click resets its target class and overwrites
	 * the match_id extra before starting it.
	 */
	private Intent i = new Intent();
	private Intent ii = new Intent();

	private LinearLayout linear1;
	private ListView listview1;
	private LinearLayout linear2;
	private TextView textview1;
	private SharedPreferences url;
	private SharedPreferences userId;
	private SharedPreferences cat;

	/**
	 * Network helper that sends the results request and reports back through
	 * _get_request_listener.
	 */
	private RequestNetwork get;
	private RequestNetwork.RequestListener _get_request_listener;

	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle _savedInstanceState) {
		View _view = inflater.inflate(R.layout.results_fragment, container, false);
		// The views and listener must exist before initializeLogic sends the request that uses
		// them.
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}

	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
		listview1 = (ListView) _view.findViewById(R.id.listview1);
		linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
		textview1 = (TextView) _view.findViewById(R.id.textview1);
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		cat = getContext().getSharedPreferences("cat", Activity.MODE_PRIVATE);
		// The cast means this fragment must be hosted by an Activity when the view is created.
		get = new RequestNetwork((Activity) getContext());

		_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// Only the exact body [] selects the empty state; any other body goes through
					// Gson, and a parse failure lands in the catch below.
					if (!_param2.equals("[]")) {
						results = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
						// A new adapter is attached for every response, so the list always
						// reflects only the latest result set.
						listview1.setAdapter(new Listview1Adapter(results));
						((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
					} else {
						// The empty-state layout replaces the list, which initializeLogic had left
						// visible and linear2 hidden.
						linear2.setVisibility(View.VISIBLE);
						listview1.setVisibility(View.GONE);
					}
				} catch (Exception _err) {
					// Parse or view errors are shown as a short message with the exception text
					// rather than crashing the fragment.
					SketchwareUtil.showMessage(getContext().getApplicationContext(), _err.getMessage());
				}
				map.clear();
			}

			// Network errors do nothing, so the list and empty state keep whatever they showed
			// before.
			@Override
			public void onErrorResponse(String _param1, String _param2) {}
		};
	}

	private void initializeLogic() {
		linear2.setVisibility(View.GONE);
		// The stored id is read as a double and truncated to a whole number, so a saved value of
		// 12.0 is sent as 12.
		user = String.valueOf((long) Double.parseDouble(userId.getString("userId", "")));
		map = new HashMap<>();
		map.put("userId", user);
		map.put("category", cat.getString("category", ""));
		// The second argument to setParams is passed as 0.
		get.setParams(map, 0);
		get.startRequestNetwork("POST", url.getString("url", "").concat("get_results_match.php"), "", _get_request_listener);
		listview1.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Picks one of five bundled fonts by a 1-based index; for example _idx 3 gives _i 2,
	 * poppins_semi_bold.otf. An index outside 1..5 leaves the typeface unchanged, and a failed
	 * load is ignored.
	 */
	public void _setFontByNumber(View _target, double _idx) {
		ArrayList<String> _assets = new ArrayList<>();
		_assets.add("poppins_medium.otf");
		_assets.add("poppins_regular.otf");
		_assets.add("poppins_semi_bold.otf");
		_assets.add("quicksand_medium.ttf");
		_assets.add("work_sans.ttf");
		int _i = (int) _idx - 1;
		if (_i >= 0 && _i < _assets.size()) {
			try {
				Typeface _t = Typeface.createFromAsset(getContext().getAssets(), _assets.get(_i));
				((TextView) _target).setTypeface(_t);
			} catch (Exception _e) {}
		}
	}

	/**
	 * Gives _view a rectangle background with separate corner radii, a fill colour and a stroke;
	 * both colours must be strings that Color.parseColor accepts.
	 */
	public void _shape(final double _tl, final double _tr, final double _br, final double _bl, final String _color1, final String _color2, final double _stroke, final View _view) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		// Radii go in x,y pairs clockwise from the top-left corner, so each argument is repeated
		// once.
		gd.setCornerRadii(new float[]{(float) _tl, (float) _tl, (float) _tr, (float) _tr, (float) _br, (float) _br, (float) _bl, (float) _bl});
		gd.setColor(Color.parseColor(_color1));
		gd.setStroke((int) _stroke, Color.parseColor(_color2));
		_view.setBackground(gd);
	}

	/**
	 * Renders every item in the list it is given; the category filter happens per row in getView,
	 * not here.
	 */
	public class Listview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;

		public Listview1Adapter(ArrayList<HashMap<String, Object>> _newdata) {
			_data = _newdata;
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
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			// Rows are recycled, so every branch below resets visibility and content that an
			// earlier item may have left on the reused view.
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

			// Items from another category still count in getCount; only their card is hidden, in
			// the else branch below.
			if (_data.get(_position).get("category_name").toString().equals(cat.getString("category", ""))) {
				cardview1.setVisibility(View.VISIBLE);
				// Completed matches hide the join/progress area and show the watch/result buttons.
				background_with_progress.setVisibility(View.GONE);
				background_with_details_room_btn.setVisibility(View.VISIBLE);
				spectate_btn.setVisibility(View.GONE);
				linear6.setVisibility(View.GONE);

				// Each anonymous GradientDrawable sets its corner radius and ARGB colour in getIns
				// and returns itself, so it can be built and assigned in one expression.
				background.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						setCornerRadius(a);
						setColor(b);
						return this;
					}
				}.getIns(12, 0xFF190236));
				ENTRY_TYPE.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						setCornerRadius(a);
						setColor(b);
						return this;
					}
				}.getIns(8, 0xFFFF0000));
				match_sub_title.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						setCornerRadius(a);
						setColor(b);
						return this;
					}
				}.getIns(8, 0xFFEF6002));
				DETAILS.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						setCornerRadius(a);
						setColor(b);
						return this;
					}
				}.getIns(8, 0xFF6100FF));
				ROOMID.setBackground(new GradientDrawable() {
					public GradientDrawable getIns(int a, int b) {
						setCornerRadius(a);
						setColor(b);
						return this;
					}
				}.getIns(8, 0xFF6100FF));
				textview_watch.setText("WATCH");
				textview_roomid.setText("VIEW RESULT");

				// Font indexes map into _setFontByNumber's list: 3 is poppins_semi_bold, 4 is
				// quicksand_medium and 1 is poppins_medium.
				_setFontByNumber(TITLE, 3);
				_setFontByNumber(textview1, 4);
				_setFontByNumber(total_prize_txt, 4);
				_setFontByNumber(per_kill_txt, 4);
				_setFontByNumber(left_joined, 1);

				// Clearing the image when there is no URL removes a picture left over from a
				// recycled row.
				if (_data.get(_position).containsKey("image_url") && _data.get(_position).get("image_url") != null) {
					Glide.with(getContext().getApplicationContext()).load(Uri.parse(_data.get(_position).get("image_url").toString())).into(match_img);
				} else {
					Glide.with(getContext().getApplicationContext()).clear(match_img);
				}
				TITLE.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match Completed");
				if (_data.get(_position).containsKey("match_sub_title") && _data.get(_position).get("match_sub_title") != null) {
					match_sub_title.setText(_data.get(_position).get("match_sub_title").toString());
				} else {
					match_sub_title.setText("Trusted By Indian Players");
				}
				try {
					// match_date is expected as yyyy-MM-dd and is shown as dd/MM/yyyy; a value
					// that does not parse is shown unchanged.
					if (_data.get(_position).containsKey("match_date") && _data.get(_position).get("match_date") != null) {
						String _date = _data.get(_position).get("match_date").toString();
						try {
							SimpleDateFormat _in = new SimpleDateFormat("yyyy-MM-dd");
							SimpleDateFormat _out = new SimpleDateFormat("dd/MM/yyyy");
							TIME.setText(_out.format(_in.parse(_date)));
						} catch (Exception _e) {
							TIME.setText(_date);
						}
					} else {
						TIME.setText("");
					}
					// match_time is tried first as HH:mm:ss and then as HH:mm, and is shown in
					// 12-hour form in upper case; for example 18:05 fails the first pattern and
					// becomes 06:05 PM under an English locale. Text matching neither pattern is
					// shown raw.
					if (_data.get(_position).containsKey("match_time") && _data.get(_position).get("match_time") != null) {
						String _time = _data.get(_position).get("match_time").toString();
						boolean _parsed = false;
						try {
							SimpleDateFormat _in = new SimpleDateFormat("HH:mm:ss");
							SimpleDateFormat _out = new SimpleDateFormat("hh:mm a");
							textview1.setText(_out.format(_in.parse(_time)).toUpperCase());
							_parsed = true;
						} catch (Exception _e) {}
						if (!_parsed) {
							try {
								SimpleDateFormat _in = new SimpleDateFormat("HH:mm");
								SimpleDateFormat _out = new SimpleDateFormat("hh:mm a");
								textview1.setText(_out.format(_in.parse(_time)).toUpperCase());
							} catch (Exception _e2) {
								textview1.setText(_time);
							}
						}
					} else {
						textview1.setText("");
					}
				} catch (Exception _e) {}
				try {
					// Going through Double accepts both Gson's numeric values and numeric strings
					// and drops any fraction, so 250.0 or "250.75" both show 250; a missing or
					// non-numeric value shows 0.
					TOTAL_PRIZE.setText(String.valueOf((long) Double.parseDouble(_data.get(_position).get("total_prize").toString())));
				} catch (Exception _e) {
					TOTAL_PRIZE.setText("0");
				}
				try {
					// Same conversion as the total prize: the per-kill value is truncated to a
					// whole number, or shows 0 if absent or unparsable.
					PER_KILL.setText(String.valueOf((long) Double.parseDouble(_data.get(_position).get("per_kill").toString())));
				} catch (Exception _e) {
					PER_KILL.setText("0");
				}
				ENTRY_TYPE.setText(_data.get(_position).get("entry_type") != null ? _data.get(_position).get("entry_type").toString() : "Solo");

				// DETAILS = WATCH using the item's watch_link
				DETAILS.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _v) {
						Object _watchUrlObj = _data.get(_position).get("watch_link");
						// A whitespace-only watch_link counts as missing and only shows a message.
						if (_watchUrlObj != null && !_watchUrlObj.toString().trim().isEmpty()) {
							Intent _watchIntent = new Intent();
							_watchIntent.setAction(Intent.ACTION_VIEW);
							_watchIntent.setData(Uri.parse(_watchUrlObj.toString()));
							// ActivityNotFoundException is thrown when no installed app handles
							// the link's URI, and it becomes a message instead of a crash.
							try {
								startActivity(_watchIntent);
							} catch (ActivityNotFoundException e) {
								SketchwareUtil.showMessage(getContext().getApplicationContext(), "No app found to open this link!");
							}
						} else {
							SketchwareUtil.showMessage(getContext().getApplicationContext(), "Watch link not provided.");
						}
					}
				});

				// ROOMID/background = VIEW RESULT page
				View.OnClickListener _openResult = new View.OnClickListener() {
					@Override
					public void onClick(View _v) {
						// The id is sent as its toString form, so a numeric JSON id such as 7
						// arrives from Gson as a Double and is passed as 7.0.
						i.setClass(getContext().getApplicationContext(), ResultActivity.class);
						i.putExtra("match_id", _data.get(_position).get("id").toString());
						startActivity(i);
					}
				};
				// Tapping the whole card and the VIEW RESULT button run the same listener.
				background.setOnClickListener(_openResult);
				ROOMID.setOnClickListener(_openResult);

				// Opens the prize pool popup using the match_prize layout.
				imageview4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _v) {
						AlertDialog.Builder _dialogBuilder = new AlertDialog.Builder(_v.getContext());
						final AlertDialog _dialog = _dialogBuilder.create();
						LayoutInflater _dialogInflater = getActivity().getLayoutInflater();
						View _dialogView = _dialogInflater.inflate(R.layout.match_prize, null);
						_dialog.setView(_dialogView);
						if (_dialog.getWindow() != null) {
							// A transparent window lets the rounded white bg1 background shape the
							// dialog instead of the default dialog frame.
							_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						}

						final TextView title = (TextView) _dialogView.findViewById(R.id.title);
						final TextView t = (TextView) _dialogView.findViewById(R.id.t);
						final TextView player_txt = (TextView) _dialogView.findViewById(R.id.player_txt);
						final ImageView close_img = (ImageView) _dialogView.findViewById(R.id.close_img);
						final LinearLayout bg1 = (LinearLayout) _dialogView.findViewById(R.id.bg1);

						title.setText("PRIZE POOL");
						t.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match Prize");
						// Falls back to placeholder text when the match has no prize_details.
						player_txt.setText(_data.get(_position).get("prize_details") != null ? _data.get(_position).get("prize_details").toString() : "Prize details will be updated soon.");

						// All four corners get radius 50 and white fill, with a zero-width stroke.
						_shape(50, 50, 50, 50, "#FFFFFF", "#FFFFFF", 0, bg1);

						close_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _v2) {
								_dialog.dismiss();
							}
						});

						_dialog.setCancelable(true);
						_dialog.show();
					}
				});
			} else {
				// Hiding only the card keeps the row in the list at the card's position but shows
				// nothing for a match from another category.
				cardview1.setVisibility(View.GONE);
			}

			return _view;
		}
	}
}
