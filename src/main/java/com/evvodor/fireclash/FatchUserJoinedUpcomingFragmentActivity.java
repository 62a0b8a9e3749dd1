/*
 * Lists the matches the stored user has joined that are still upcoming, as styled cards.
 * onCreateView inflates the layout and calls initialize, which binds views and builds the network
 * listener, and then initializeLogic, which posts the request; that order matters because the
 * request needs the objects initialize creates. The JSON reply is parsed into a list of maps that
 * either fills the card list or switches to the empty view. Listview1Adapter builds each card from
 * one map and starts other screens through the shared Intent field or opens a prize dialog.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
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

public class FatchUserJoinedUpcomingFragmentActivity extends Fragment {
	
	/**
	 * Cancelled in onDestroy so the timer thread does not outlive the fragment.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private TextView textview1;
	private TimerTask t;
	
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private SharedPreferences userId;
	private SharedPreferences url;
	
	/**
	 * POST parameters built once in initializeLogic: the stored user id and the fixed status
	 * "upcoming".
	 */
	private HashMap<String, Object> p = new HashMap<>();
	/**
	 * Replaced wholesale by each response; the adapter keeps its own reference to whichever list
	 * it was built with.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * A single Intent reused by every click handler; each handler sets its target class and extras
	 * just before starting the activity.
	 */
	private Intent i = new Intent();
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.fatch_user_joined_upcoming_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
		linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
		listview1 = (ListView) _view.findViewById(R.id.listview1);
		textview1 = (TextView) _view.findViewById(R.id.textview1);
		// The cast needs the fragment to be hosted by an Activity, because getContext() returns
		// the host here.
		net = new RequestNetwork((Activity) getContext());
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		
		// Called back for the POST started in initializeLogic; success parses the body, failure
		// shows a fixed connection message.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// The second parameter carries the response body, expected to be a JSON array
					// of match objects.
					final String _response = _param2;
					list = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				
					// Gson gives null for an empty body, so both null and an empty array show
					// linear2 (the empty view) instead of the list in linear1.
					if (list == null || list.size() == 0) {
						linear1.setVisibility(View.GONE);
						linear2.setVisibility(View.VISIBLE);
					}
					else {
						linear1.setVisibility(View.VISIBLE);
						linear2.setVisibility(View.GONE);
						listview1.setAdapter(new Listview1Adapter(list));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					}
				} catch (Exception e) {
					// Malformed JSON throws here, and its message is shown to the user.
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getContext().getApplicationContext(), "Please Check Internet Connection");
			}
		};
	}
	
	private void initializeLogic() {
		// A missing stored id is sent as an empty string rather than left out.
		p.put("userId", userId.getString("userId", ""));
		p.put("status", "upcoming");
		net.setParams(p, 0);
		// The endpoint name is appended to the base address saved in the url preferences; if none
		// is saved, the bare endpoint name is requested.
		net.startRequestNetwork("POST", url.getString("url", "").concat("get_my_joined_matches.php"), "", _net_request_listener);
		listview1.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer's thread; the fragment's other work ends with its views.
		_timer.cancel();
	}
	
	/**
	 * Takes a 1-based font number and casts it toward zero, so 3 and 3.7 both pick index 2,
	 * poppins_semi_bold.otf; numbers below 1 or above 5 leave the view unchanged.
	 */
	public void _setFontByNumber(final View _view, final double _fontNumber) {
		ArrayList<String> fonts = new ArrayList<>();
		fonts.add("poppins_medium.otf"); // Index 0
		fonts.add("poppins_regular.otf"); // Index 1
		fonts.add("poppins_semi_bold.otf"); // Index 2
		fonts.add("quicksand_medium.ttf"); // Index 3
		fonts.add("work_sans.ttf"); // Index 4
		
		// Convert 1-based input to 0-based index and validate
		int fontIndex = (int)_fontNumber - 1;
		// A missing asset or a view that is not a TextView also leaves the typeface unchanged,
		// since the exception is swallowed and the instanceof check skips other views.
		if (fontIndex >= 0 && fontIndex < fonts.size()) {
			try {
				String fontName = fonts.get(fontIndex);
				Typeface typeface = Typeface.createFromAsset(
				getContext().getAssets(),
				fontName
				);
				
				if (_view instanceof TextView) {
					((TextView) _view).setTypeface(typeface);
				}
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Builds a rectangle background with its own radius for each corner, a fill and a stroke;
	 * colours go through Color.parseColor, which throws for text it cannot read.
	 */
	public void _shape(final double _topLeftRadius, final double _topRightRadius, final double _bottomRightRadius, final double _bottomLeftRadius, final String _fillColor, final String _strokeColor, final double _strokeWidth, final View _view) {
		android.graphics.drawable.GradientDrawable customShape = new android.graphics.drawable.GradientDrawable();
		customShape.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		// GradientDrawable wants eight values, an x and y radius per corner clockwise from
		// top-left, so each radius is written twice.
		customShape.setCornerRadii(new float[]{(float)_topLeftRadius, (float)_topLeftRadius, (float)_topRightRadius ,(float)_topRightRadius, (float)_bottomRightRadius, (float)_bottomRightRadius, (float)_bottomLeftRadius, (float)_bottomLeftRadius});
		customShape.setColor(Color.parseColor(_fillColor));
		customShape.setStroke((int) _strokeWidth, Color.parseColor(_strokeColor));
		_view.setBackground(customShape);
	}
	
	
	/**
	 * Gives a view a rounded, stroked background wrapped in a ripple that shows the pressed colour
	 * on touch.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressedColor, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_focus));
		gd.setCornerRadius((float) _round);
		// Stripping and re-adding the hash lets the stroke colour be passed with or without a
		// leading "#".
		gd.setStroke((int) _stroke, Color.parseColor("#"+_strokeColor.replace("#", "")));
		
		// A state list with one empty state set matches every state, so the ripple always uses the
		// pressed colour.
		RippleDrawable ripdr = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressedColor)}), gd, null);
		_view.setBackground(ripdr);
	}
	
	/**
	 * Adapts the parsed match maps to card rows; row position is also the item id.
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
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				// Rows are recycled, so everything below resets each view's state instead of
				// relying on a fresh inflate.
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
			
			// Default display
			background_with_progress.setVisibility(View.VISIBLE);
			// Only the progress section is shown; the details, room and spectate sections start
			// hidden on every bind.
			background_with_details_room_btn.setVisibility(View.GONE);
			spectate_btn.setVisibility(View.GONE);
			linear6.setVisibility(View.GONE);
			
			// Each anonymous GradientDrawable sets a corner radius and solid ARGB colour in one
			// expression via getIns.
			background.setBackground(new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int a, int b) {this.setCornerRadius(a); this.setColor(b); return this;}}.getIns(12, 0xFF190236));
			ENTRY_TYPE.setBackground(new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int a, int b) {this.setCornerRadius(a); this.setColor(b); return this;}}.getIns(8, 0xFFFF0000));
			match_sub_title.setBackground(new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int a, int b) {this.setCornerRadius(a); this.setColor(b); return this;}}.getIns(8, 0xFFEF6002));
			join_btn.setBackground(new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int a, int b) {this.setCornerRadius(a); this.setColor(b); return this;}}.getIns(8, 0xFF8378EE));
			
			// Font numbers are 1-based: 3 is quicksand_medium.ttf and 4 is work_sans.ttf, while 1
			// gives left_joined poppins_medium.otf.
			_setFontByNumber(TITLE, 3);
			_setFontByNumber(textview1, 4);
			_setFontByNumber(total_prize_txt, 4);
			_setFontByNumber(per_kill_txt, 4);
			_setFontByNumber(left_joined, 1);
			
			// Load Image
			if (_data.get(_position).containsKey("image_url") && _data.get(_position).get("image_url") != null) {
				// When there is no image URL, clearing the request stops a recycled row from
				// keeping the previous match's picture.
				Glide.with(getContext().getApplicationContext()).load(Uri.parse(_data.get(_position).get("image_url").toString())).into(match_img);
			} else {
				Glide.with(getContext().getApplicationContext()).clear(match_img);
			}
			
			// A missing title falls back to "Match".
			TITLE.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match");
			
			// Sub title - if not present, use default
			if (_data.get(_position).containsKey("match_sub_title") && _data.get(_position).get("match_sub_title") != null) {
				match_sub_title.setText(_data.get(_position).get("match_sub_title").toString());
			} else {
				match_sub_title.setText("Trusted By Indian Players");
			}
			
			// Date & Time
			try {
				if (_data.get(_position).containsKey("match_date") && _data.get(_position).get("match_date") != null) {
					String dateStr = _data.get(_position).get("match_date").toString();
					try {
						// Turns a year-month-day string into day/month/year; text that fails to
						// parse is shown as it arrived.
						SimpleDateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat outputDate = new SimpleDateFormat("dd/MM/yyyy");
						TIME.setText(outputDate.format(inputDate.parse(dateStr)));
					} catch (Exception e) {
						TIME.setText(dateStr);
					}
				} else {
					TIME.setText("");
				}
				
				if (_data.get(_position).containsKey("match_time") && _data.get(_position).get("match_time") != null) {
					String timeStr = _data.get(_position).get("match_time").toString();
					try {
						// First tries a 24-hour time with seconds, then without, and prints
						// 12-hour time with an upper-cased marker: "18:30:00" and "18:30" both
						// become "06:30 PM" in an English locale.
						SimpleDateFormat inputTime = new SimpleDateFormat("HH:mm:ss");
						SimpleDateFormat outputTime = new SimpleDateFormat("hh:mm a");
						textview1.setText(outputTime.format(inputTime.parse(timeStr)).toUpperCase());
					} catch (Exception e) {
						try {
							SimpleDateFormat inputTime = new SimpleDateFormat("HH:mm");
							SimpleDateFormat outputTime = new SimpleDateFormat("hh:mm a");
							textview1.setText(outputTime.format(inputTime.parse(timeStr)).toUpperCase());
						} catch (Exception e2) {
							textview1.setText(timeStr);
						}
					}
				} else {
					textview1.setText("");
				}
			} catch (Exception e) {
			}
			
			// Progress Bar & Joined Members
			try {
				// Gson reads JSON numbers in these maps as Double, so 5 arrives as "5.0"; parsing
				// as double handles both forms.
				String joinedStr = _data.get(_position).containsKey("joined_members") && _data.get(_position).get("joined_members") != null ? _data.get(_position).get("joined_members").toString() : "0";
				String totalSlotStr = _data.get(_position).containsKey("total_slot") && _data.get(_position).get("total_slot") != null ? _data.get(_position).get("total_slot").toString() : "0";
				
				// Both are parsed as doubles and cut to whole numbers, so "5" and "5.0" both count
				// as 5. Non-numeric text lands in the catch and shows "0/0".
				int joined = (int) Double.parseDouble(joinedStr);
				int totalSlot = (int) Double.parseDouble(totalSlotStr);
				// Whole-percent fill: 37 joined of 50 slots gives 3700 / 50 = 74; zero or missing
				// slots give 0 and avoid division by zero.
				int percent = totalSlot > 0 ? (joined * 100) / totalSlot : 0;
				
				progressbar.setMax(100);
				progressbar.setProgress(percent);
				left_joined.setText(String.valueOf(joined) + "/" + String.valueOf(totalSlot));
			} catch (Exception e) {
				left_joined.setText("0/0");
			}
			
			// Prize Details
			try {
				// Prize amounts are cut to whole numbers, so 250.75 shows as 250; a missing key or
				// non-numeric text shows "0".
				TOTAL_PRIZE.setText(String.valueOf((long)Double.parseDouble(_data.get(_position).get("total_prize").toString())));
			} catch (Exception e) {
				TOTAL_PRIZE.setText("0");
			}
			
			try {
				PER_KILL.setText(String.valueOf((long)Double.parseDouble(_data.get(_position).get("per_kill").toString())));
			} catch (Exception e) {
				PER_KILL.setText("0");
			}
			
			// Missing entry type falls back to "Solo".
			ENTRY_TYPE.setText(_data.get(_position).get("entry_type") != null ? _data.get(_position).get("entry_type").toString() : "Solo");
			
			// Join Button Logic
			String isJoined = _data.get(_position).get("is_joined") != null ? _data.get(_position).get("is_joined").toString() : "no";
			// These raw strings feed the full check below, separately from the parsed counts shown
			// in the progress text.
			String joinedStr = _data.get(_position).get("joined_members") != null ? _data.get(_position).get("joined_members").toString() : "0";
			String totalSlotStr = _data.get(_position).get("total_slot") != null ? _data.get(_position).get("total_slot").toString() : "0";
			
			// The full test runs first, so a full match reads "MATCH FULL" even when is_joined is
			// "yes"; the "0" guard keeps rows with no slot count out of this branch.
			if (joinedStr.equals(totalSlotStr) && !totalSlotStr.equals("0")) {
				join_status_txt.setText("MATCH FULL");
				join_btn.setEnabled(false);
				join_btn.setBackground(new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int a, int b) {this.setCornerRadius(a); this.setColor(b); return this;}}.getIns(8, 0xFF000000));
			} else if (isJoined.equalsIgnoreCase("yes")) {
				join_status_txt.setText("JOINED");
				join_btn.setEnabled(false);
				join_btn.setBackground(new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int a, int b) {this.setCornerRadius(a); this.setColor(b); return this;}}.getIns(8, 0xFF87D4C2));
			} else {
				join_status_txt.setText("JOIN");
				join_btn.setEnabled(true);
				join_btn.setBackground(new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int a, int b) {this.setCornerRadius(a); this.setColor(b); return this;}}.getIns(8, 0xFF8378EE));
			}
			
			try {
				// Entry fee is shown the same way as the prize amounts, as a whole number or "0".
				join_price_txt.setText(String.valueOf((long)Double.parseDouble(_data.get(_position).get("entry_fee").toString())));
			} catch (Exception e) {
				join_price_txt.setText("0");
			}
			
			// Click Listeners
			background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Opening a card passes only the match id and status to MatchInfoActivity.
					i.setClass(getContext().getApplicationContext(), MatchInfoActivity.class);
					i.putExtra("match_id", _data.get(_position).get("id").toString());
					i.putExtra("match_status", _data.get(_position).get("status").toString());
					startActivity(i);
				}
			});
			
			join_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The join screen receives id, title, slot count, entry type and fee, all read
					// as text from the row's map.
					i.setClass(getContext().getApplicationContext(), SelectSlotActivity.class);
					i.putExtra("match_id", _data.get(_position).get("id").toString());
					i.putExtra("match_title", _data.get(_position).get("title").toString());
					i.putExtra("total_slots", _data.get(_position).get("total_slot").toString());
					i.putExtra("entry_type", _data.get(_position).get("entry_type").toString());
					i.putExtra("entry_fee", _data.get(_position).get("entry_fee").toString());
					startActivity(i);
				}
			});
			
			imageview4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View _view) {
					final AlertDialog d;
					// Builds the prize-pool dialog from the match_prize layout for the tapped row.
					d = new AlertDialog.Builder(_view.getContext()).create();
					LayoutInflater inflater = getActivity().getLayoutInflater();
					View prize = inflater.inflate(R.layout.match_prize, null);
					d.setView(prize);
					
					if (d.getWindow() != null) {
						// A transparent window lets the rounded white background set on bg1 below
						// show its corners.
						d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
					
					TextView title = (TextView) prize.findViewById(R.id.title);
					TextView t = (TextView) prize.findViewById(R.id.t);
					TextView player_txt = (TextView) prize.findViewById(R.id.player_txt);
					ImageView close_img = (ImageView) prize.findViewById(R.id.close_img);
					LinearLayout bg = (LinearLayout) prize.findViewById(R.id.bg1);
					
					title.setText("PRIZE POOL");
					t.setText(_data.get(_position).get("title") != null ? _data.get(_position).get("title").toString() : "Match Prize");
					
					player_txt.setText(_data.get(_position).get("prize_details") != null ? _data.get(_position).get("prize_details").toString() : "Prize details will be updated soon.");
					
					// Radius 50 on every corner, white fill, zero-width stroke.
					_shape(50, 50, 50, 50, "#FFFFFF", "#FFFFFF", 0, bg);
					
					close_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							d.dismiss();
						}
					});
					// Cancelable lets the back key close the dialog as well as the close icon.
					d.setCancelable(true);
					d.show();
				}
			});
			
			return _view;
		}
	}
}
