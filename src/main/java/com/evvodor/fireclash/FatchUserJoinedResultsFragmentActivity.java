/*
 * Fetches the signed-in user's joined matches that have results and shows them as a list of match
 * cards. onCreateView inflates the layout, and initialize binds the views, opens the two
 * preference files and builds the response listener. initializeLogic then posts the stored user id
 * with status "results" to an endpoint built from a stored base URL. This order matters because
 * the listener has to exist before the request starts. The JSON reply becomes a list of maps, and
 * Listview1Adapter turns each map into a card that links to the result screen, a watch link and a
 * prize dialog, using the font and background helpers.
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
import java.util.Timer;
import java.util.TimerTask;

public class FatchUserJoinedResultsFragmentActivity extends Fragment {
	
	/**
	 * Cancelled in onDestroy so that nothing scheduled on it runs after the fragment is gone.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private TextView textview1;
	
	/**
	 * Preference file read under the key "userId" to get the id that is sent with the request.
	 */
	private SharedPreferences userId;
	/**
	 * Preference file read under the key "url" to get the base address that the endpoint name is
	 * appended to.
	 */
	private SharedPreferences url;
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	
	/**
	 * Request parameters sent with the POST: "userId" and "status".
	 */
	private HashMap<String, Object> params = new HashMap<>();
	private TimerTask timerTask;
	/**
	 * Replaced as a whole on each response, and it can become null when the body is JSON null or
	 * empty.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * One intent is reused for every result click; setClass and putExtra overwrite the earlier
	 * target and match_id each time.
	 */
	private Intent resultIntent = new Intent();
	private Intent secondIntent = new Intent();
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		// attachToRoot is false because the fragment system attaches the returned view itself.
		View _view = _inflater.inflate(R.layout.fatch_user_joined_results_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		// Firebase is initialized before initializeLogic starts any work that may depend on it.
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		linear2 = _view.findViewById(R.id.linear2);
		listview1 = _view.findViewById(R.id.listview1);
		textview1 = _view.findViewById(R.id.textview1);
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		// The cast needs the host context to be an Activity, which holds while the fragment is
		// attached during onCreateView.
		net = new RequestNetwork((Activity) getContext());
		
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// Expects a JSON array of objects. With Object-typed values, Gson turns JSON
					// numbers into Double, which the adapter later truncates or stringifies.
					list = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// A null or empty result hides the list container and shows the empty-state
					// layout instead.
					if (list == null || list.size() == 0) {
						linear1.setVisibility(View.GONE);
						linear2.setVisibility(View.VISIBLE);
					}
					else {
						linear1.setVisibility(View.VISIBLE);
						linear2.setVisibility(View.GONE);
						// A new adapter is built over the freshly parsed list on each response
						// instead of mutating an existing one.
						listview1.setAdapter(new Listview1Adapter(list));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
				} catch (Exception e) {
					// A body that is not an array of objects ends up here, and the exception
					// message is shown to the user.
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Any request failure gets the same generic connectivity message, whatever the
				// actual cause.
				SketchwareUtil.showMessage(getContext().getApplicationContext(), "Please Check Internet Connection");
			}
		};
	}
	
	private void initializeLogic() {
		// Sends an empty string when no user id has been stored.
		params.put("userId", userId.getString("userId", ""));
		params.put("status", "results");
		net.setParams(params, 0);
		// concat adds no separator, so the stored base must end with "/". For example, a base of
		// "/api/" gives "/api/get_my_joined_matches.php".
		net.startRequestNetwork("POST", url.getString("url", "").concat("get_my_joined_matches.php"), "", _net_request_listener);
		listview1.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		_timer.cancel();
	}
	
	/**
	 * Applies one of five bundled asset fonts chosen by a 1-based number. For example, 3 becomes
	 * index 2, which is poppins_semi_bold.otf, and 2.9 truncates to index 1. Numbers outside 1 to
	 * 5, an asset that fails to load, or a view that is not a TextView all leave the view
	 * unchanged.
	 */
	public void _setFontByNumber(final View _view, final double _n) {
		ArrayList<String> fonts = new ArrayList<>();
		fonts.add("poppins_medium.otf");
		fonts.add("poppins_regular.otf");
		fonts.add("poppins_semi_bold.otf");
		fonts.add("quicksand_medium.ttf");
		fonts.add("work_sans.ttf");
		
		// Converts to a 0-based index, so 0 or negative values fall out of range and return early.
		int index = (int) _n - 1;
		if (index < 0 || index >= fonts.size()) {
			return;
		}
		
		Typeface tf = null;
		
		try {
			tf = Typeface.createFromAsset(getContext().getAssets(), fonts.get(index));
		} catch (Exception e) {
			return;
		}
		
		// Handles TextView and all its subclasses
		if (_view instanceof TextView) {
			((TextView) _view).setTypeface(tf);
		}
	}
	
	
	/**
	 * Sets a ripple background over a rounded, stroked fill. _focus and _pressed must already
	 * include "#", while _strokeclr works with or without it because any "#" is stripped before
	 * one is added back. A malformed colour string makes Color.parseColor throw
	 * IllegalArgumentException.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeclr) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));     GG.setCornerRadius((float) _round);    GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeclr.replace("#", "")));
		// The single empty state set makes the pressed colour apply in every view state.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{ Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	/**
	 * Gives a view a rectangle with separate radii for each corner, a fill colour and a stroke.
	 * The radii go in GradientDrawable order: top-left, top-right, bottom-right, bottom-left.
	 */
	public void _shape(final double _rad1, final double _rad2, final double _rad3, final double _rad4, final String _color1, final String _color2, final double _size, final View _v) {
		android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		// Each corner takes an x/y pair, so the same value is repeated to keep that corner
		// circular.
		shape.setCornerRadii(new float[] {
			(float) _rad1, (float) _rad1,
			(float) _rad2, (float) _rad2,
			(float) _rad3, (float) _rad3,
			(float) _rad4, (float) _rad4});
		shape.setColor(Color.parseColor(_color1));
		shape.setStroke((int) _size, Color.parseColor(_color2));
		
		_v.setBackground(shape);
	}
	
	
	/**
	 * Renders each match map as a card in results mode. It keeps the list reference it is given,
	 * and every click handler reads that list again at click time.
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
			// The row position serves as the id because the maps carry no id that the adapter
			// relies on.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// Uses the fragment's activity, so it must only run while the fragment is attached.
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			// Recycled rows are reused, so every field below is set on every call to keep values
			// from an earlier row from showing.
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
			final TextView ENTRY_FEE = _view.findViewById(R.id.ENTRY_FEE);
			final TextView ENTRY_TYPE = _view.findViewById(R.id.ENTRY_TYPE);
			final TextView match_sub_title = _view.findViewById(R.id.match_sub_title);
			final ImageView ICON = _view.findViewById(R.id.ICON);
			final TextView TITLE = _view.findViewById(R.id.TITLE);
			final View view62 = _view.findViewById(R.id.view62);
			final LinearLayout linear63 = _view.findViewById(R.id.linear63);
			final View view71 = _view.findViewById(R.id.view71);
			final LinearLayout linear64 = _view.findViewById(R.id.linear64);
			final View view65 = _view.findViewById(R.id.view65);
			final LinearLayout linear66 = _view.findViewById(R.id.linear66);
			final View view68 = _view.findViewById(R.id.view68);
			final LinearLayout linear69 = _view.findViewById(R.id.linear69);
			final TextView TIME = _view.findViewById(R.id.TIME);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final TextView total_prize_txt = _view.findViewById(R.id.total_prize_txt);
			final LinearLayout linear67 = _view.findViewById(R.id.linear67);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView TOTAL_PRIZE = _view.findViewById(R.id.TOTAL_PRIZE);
			final ImageView imageview4 = _view.findViewById(R.id.imageview4);
			final TextView per_kill_txt = _view.findViewById(R.id.per_kill_txt);
			final LinearLayout linear70 = _view.findViewById(R.id.linear70);
			final ImageView imageview2 = _view.findViewById(R.id.imageview2);
			final TextView PER_KILL = _view.findViewById(R.id.PER_KILL);
			final LinearLayout Progress_Bg = _view.findViewById(R.id.Progress_Bg);
			final LinearLayout join_btn = _view.findViewById(R.id.join_btn);
			final TextView left_joined = _view.findViewById(R.id.left_joined);
			final ProgressBar progressbar = _view.findViewById(R.id.progressbar);
			final ImageView imageview3 = _view.findViewById(R.id.imageview3);
			final TextView join_price_txt = _view.findViewById(R.id.join_price_txt);
			final TextView join_status_txt = _view.findViewById(R.id.join_status_txt);
			final ImageView imageview_arrow_join = _view.findViewById(R.id.imageview_arrow_join);
			final TextView textview_spectate = _view.findViewById(R.id.textview_spectate);
			final LinearLayout DETAILS = _view.findViewById(R.id.DETAILS);
			final LinearLayout ROOMID = _view.findViewById(R.id.ROOMID);
			final TextView textview_watch = _view.findViewById(R.id.textview_watch);
			final ImageView imageview_coin_roomid = _view.findViewById(R.id.imageview_coin_roomid);
			final TextView textview_roomid = _view.findViewById(R.id.textview_roomid);
			
			// Results tab: only the details/result buttons are shown
			background_with_progress.setVisibility(View.GONE);
			// Results mode shows only the details and view-result buttons and hides the progress,
			// spectate and linear6 sections.
			background_with_details_room_btn.setVisibility(View.VISIBLE);
			spectate_btn.setVisibility(View.GONE);
			linear6.setVisibility(View.GONE);
			
			// Main background
			background.setBackground(new android.graphics.drawable.GradientDrawable() {
				// The anonymous subclass sets the radius and colour and returns itself, so the
				// drawable can be built inline.
				public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a); this.setColor(b);
					return this;
				}
			}.getIns(12, 0xFF190236));
			
			// Entry type pill
			ENTRY_TYPE.setBackground(new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a); this.setColor(b);
					return this;
				}
			}.getIns(8, 0xFFFF0000));
			
			// Subtitle pill
			match_sub_title.setBackground(new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a); this.setColor(b);
					return this;
				}
			}.getIns(8, 0xFFEF6002));
			
			// Details pill
			DETAILS.setBackground(new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a); this.setColor(b);
					return this;
				}
			}.getIns(8, 0xFF6100FF));
			
			// Room pill
			ROOMID.setBackground(new android.graphics.drawable.GradientDrawable() {
				public android.graphics.drawable.GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a); this.setColor(b);
					return this;
				}
			}.getIns(8, 0xFF6100FF));
			
			// Button labels
			textview_watch.setText("WATCH");
			textview_roomid.setText("VIEW RESULT");
			
			// Fonts for title, time, total prize, per kill and joined count
			_setFontByNumber(TITLE, 3);              // Match title
			_setFontByNumber(textview1, 4);          // Time
			_setFontByNumber(total_prize_txt, 4);    // "Total Prize"
			_setFontByNumber(per_kill_txt, 4);       // "Per Kill"
			_setFontByNumber(left_joined, 1);
			
			// Fill data
			if (_data.get(_position).containsKey("image_url") && _data.get(_position).get("image_url") != null) {
				// Loads with the application context, which ties the request to the app rather
				// than to this fragment.
				Glide.with(getContext().getApplicationContext()).load(Uri.parse(_data.get(_position).get("image_url").toString())).into(match_img);
			} else {
				// Clearing removes any image left on a recycled row when this match has no
				// image_url.
				Glide.with(getContext().getApplicationContext()).clear(match_img);
			}
			
			// The fallback title is used when the title is absent or null.
			TITLE.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match Completed");
			
			if (_data.get(_position).containsKey("match_sub_title") && _data.get(_position).get("match_sub_title") != null) {
				match_sub_title.setText(_data.get(_position).get("match_sub_title").toString());
			} else {
				match_sub_title.setText("Trusted By Indian Players");
			}
			
			// Date/time
			try {
				// Converts a yyyy-MM-dd date to dd/MM/yyyy. If parsing fails, the raw string is
				// shown, and a missing date shows blank.
				if (_data.get(_position).containsKey("match_date") && _data.get(_position).get("match_date") != null) {
					String rawDate = _data.get(_position).get("match_date").toString();
					try {
						SimpleDateFormat inDate = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat outDate = new SimpleDateFormat("dd/MM/yyyy");
						java.util.Date d = inDate.parse(rawDate);
						TIME.setText(outDate.format(d));
					} catch (Exception e) {
						TIME.setText(rawDate);
					}
				} else {
					TIME.setText("");
				}
				
				// Tries HH:mm:ss first and then HH:mm, and upper-cases the 12-hour output. For
				// example, "18:30" fails the first pattern, matches the second and shows "06:30
				// PM". Input that neither pattern parses is shown raw.
				if (_data.get(_position).containsKey("match_time") && _data.get(_position).get("match_time") != null) {
					String rawTime = _data.get(_position).get("match_time").toString();
					try {
						SimpleDateFormat inTime = new SimpleDateFormat("HH:mm:ss");
						SimpleDateFormat outTime = new SimpleDateFormat("hh:mm a");
						java.util.Date t = inTime.parse(rawTime);
						textview1.setText(outTime.format(t).toUpperCase());
					} catch (Exception e) {
						try {
							SimpleDateFormat inTime2 = new SimpleDateFormat("HH:mm");
							SimpleDateFormat outTime2 = new SimpleDateFormat("hh:mm a");
							java.util.Date t2 = inTime2.parse(rawTime);
							textview1.setText(outTime2.format(t2).toUpperCase());
						} catch (Exception e2) {
							textview1.setText(rawTime);
						}
					}
				} else {
					textview1.setText("");
				}
			} catch (Exception e) {
				// keep silent
			}
			
			// Prize/Per kill numbers
			try {
				// Drops the fraction: a Gson value of 500.0 shows "500" and 12.75 shows "12". A
				// missing key throws on toString, and the catch then shows "0".
				double v = Double.parseDouble(_data.get(_position).get("total_prize").toString());
				TOTAL_PRIZE.setText(String.valueOf((long)v));
			} catch (Exception e) {
				TOTAL_PRIZE.setText("0");
			}
			
			try {
				// Follows the same truncation and "0" fallback as the total prize.
				double v = Double.parseDouble(_data.get(_position).get("per_kill").toString());
				PER_KILL.setText(String.valueOf((long)v));
			} catch (Exception e) {
				PER_KILL.setText("0");
			}
			
			// Shows "Solo" when entry_type is absent or null.
			ENTRY_TYPE.setText(_data.get(_position).get("entry_type") != null ? _data.get(_position).get("entry_type").toString() : "Solo");
			
			DETAILS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The link is read at click time. A missing, empty or whitespace-only
					// watch_link shows a message instead of opening a viewer.
					Object wObj = _data.get(_position).get("watch_link");
					if (wObj != null && !wObj.toString().trim().isEmpty()) {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						// Uri.parse does not check the link, so a malformed value only fails when
						// startActivity cannot find a handler.
						i.setData(Uri.parse(wObj.toString()));
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							// Caught so that a link with no app able to open it shows a message
							// instead of stopping the app.
							SketchwareUtil.showMessage(getContext().getApplicationContext(), "No app found to open this link!");
						}
					} else {
						SketchwareUtil.showMessage(getContext().getApplicationContext(), "Watch link not provided.");
					}
				}
			});
			
			// A single listener is shared by the card background and the view-result button, so
			// both open the same result screen.
			View.OnClickListener openResult = new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					resultIntent.setClass(getContext().getApplicationContext(), ResultActivity.class);
					// A numeric JSON id arrives as a Double, so 7 is sent as "7.0", while a string
					// id passes through unchanged.
					resultIntent.putExtra("match_id", _data.get(_position).get("id").toString());
					startActivity(resultIntent);
				}
			};
			
			background.setOnClickListener(openResult);
			ROOMID.setOnClickListener(openResult);
			
			// Builds a fresh prize-pool dialog on every tap, filled from this row's title and
			// prize_details, with fallback text when either is null.
			imageview4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(v.getContext()).create();
					// Inflated without a parent because the dialog window becomes its container.
					View root = getActivity().getLayoutInflater().inflate(R.layout.match_prize, null);
					dialog.setView(root);
					
					if (dialog.getWindow() != null) {
						// A transparent window lets only the rounded bg1 shape show as the
						// dialog's visible background.
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
					
					TextView tvTitle = root.findViewById(R.id.title);
					TextView tvSub = root.findViewById(R.id.t);
					TextView tvBody = root.findViewById(R.id.player_txt);
					ImageView ivClose = root.findViewById(R.id.close_img);
					LinearLayout bg1 = root.findViewById(R.id.bg1);
					
					tvTitle.setText("PRIZE POOL");
					tvSub.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match Prize");
					tvBody.setText(_data.get(_position).get("prize_details") != null ? _data.get(_position).get("prize_details").toString() : "Prize details will be updated soon.");
					
					// rounded white dialog background
					_shape(50, 50, 50, 50, "#FFFFFF", "#FFFFFF", 0, bg1);
					
					ivClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View vv) {
							// The captured dialog is dismissed; the close icon is the only
							// explicit close control besides cancelling.
							dialog.dismiss();
						}
					});
					
					// Allows back-press and outside-touch dismissal as well as the close icon.
					dialog.setCancelable(true);
					dialog.show();
				}
			});
			
			return _view;
		}
	}
	
	
}
