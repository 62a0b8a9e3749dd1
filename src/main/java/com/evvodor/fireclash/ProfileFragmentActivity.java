/*
 * Shows a signed-in user's profile screen. It inflates the layout, binds its views and wires tap
 * handlers, most of which open other screens. It then styles the cards and sends three GET
 * requests, whose callbacks fill in the balance, match counters, username and a developer link.
 * The server base address and the user id come from private SharedPreferences, and each request
 * URL is that base plus a script name and, for user calls, the id. One HashMap field is shared by
 * every request and callback. Logout calls the server, then opens MainActivity and finishes the
 * host activity.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Fragment for the profile screen; all setup runs inside onCreateView, so every view field and
 * listener is rebuilt each time the view is recreated.
 */
public class ProfileFragmentActivity extends Fragment {
	
	/**
	 * Shared scratch map: handed as params to each request before it is sent, then reassigned to
	 * the parsed body of whichever response is being handled and cleared at the end of that
	 * callback, so its contents depend on which reply was handled last.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	
	/**
	 * Text handed to the share sheet, rebuilt on every share tap from the stored refer text
	 * followed by the promo code.
	 */
	private String Share_App = "";
	/**
	 * Assigned only by the settings response; the header link button parses whatever value it
	 * holds at tap time as its URI.
	 */
	private String developer_link = "";
	private String web = "";
	
	/**
	 * Navigation intent reused by most tap handlers and by the logout callback; each caller sets
	 * the target class on this same instance just before starting it.
	 */
	private Intent i = new Intent();
	/**
	 * Separate intent used only by the developer card.
	 */
	private Intent ii = new Intent();
	/**
	 * Intent for the header link button, given ACTION_VIEW and the current developer_link on each
	 * tap.
	 */
	private Intent w = new Intent();
	
	private LinearLayout linear1;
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
	private LinearLayout linear4;
	private LinearLayout linear6;
	private CircleImageView circleimageview1;
	private TextView username_txt;
	private LinearLayout linear7;
	private LinearLayout option_18;
	private LinearLayout option_1;
	private LinearLayout linear122;
	private LinearLayout option_2;
	private LinearLayout option_3;
	private LinearLayout option_4;
	private LinearLayout option_5;
	private LinearLayout option_6;
	private LinearLayout option_7;
	private LinearLayout option_8;
	private LinearLayout option_9;
	private LinearLayout option_10;
	private LinearLayout option_11;
	private LinearLayout option_12;
	private LinearLayout option_13;
	private LinearLayout option_14;
	private LinearLayout option_15;
	private LinearLayout linear120;
	private LinearLayout option_17;
	private LinearLayout linear53;
	private LinearLayout linear8;
	private LinearLayout linear15;
	private LinearLayout linear11;
	private LinearLayout linear14;
	private LinearLayout linear12;
	private TextView Matches_played_0;
	private TextView Matches_played_txt;
	private TextView Total_kill_0;
	private TextView Total_killed_txt;
	private LinearLayout linear16;
	private TextView Win_amount_txt;
	private ImageView imageview1;
	private TextView Win_amount_0;
	private ImageView imageview63;
	private TextView option_18_txt;
	private LinearLayout linear119;
	private Switch switch2;
	private ImageView imageview2;
	private TextView option_1_txt;
	private LinearLayout linear18;
	private ImageView imageview3;
	private ImageView imageview19;
	private TextView textview59;
	private LinearLayout linear123;
	private ImageView imageview67;
	private ImageView imageview4;
	private TextView option_2_txt;
	private LinearLayout linear20;
	private ImageView imageview5;
	private ImageView imageview16;
	private TextView option_3_txt;
	private LinearLayout linear32;
	private ImageView imageview17;
	private ImageView imageview20;
	private TextView option_4_txt;
	private LinearLayout linear36;
	private ImageView imageview21;
	private ImageView imageview22;
	private TextView option_5_txt;
	private LinearLayout linear38;
	private ImageView imageview23;
	private ImageView imageview36;
	private TextView option_6_txt;
	private LinearLayout linear52;
	private ImageView imageview37;
	private ImageView imageview34;
	private TextView option_7_txt;
	private LinearLayout linear50;
	private ImageView imageview35;
	private ImageView imageview32;
	private TextView option_8_txt;
	private LinearLayout linear48;
	private ImageView imageview33;
	private ImageView imageview30;
	private TextView option_9_txt;
	private LinearLayout linear46;
	private ImageView imageview31;
	private ImageView imageview28;
	private TextView option_10_txt;
	private LinearLayout linear44;
	private ImageView imageview29;
	private ImageView imageview26;
	private TextView option_11_txt;
	private LinearLayout linear42;
	private ImageView imageview27;
	private ImageView imageview24;
	private TextView option_12_txt;
	private LinearLayout linear40;
	private ImageView imageview25;
	private ImageView imageview6;
	private TextView option_13_txt;
	private LinearLayout linear22;
	private ImageView imageview7;
	private ImageView imageview8;
	private TextView option_14_txt;
	private LinearLayout linear24;
	private ImageView imageview9;
	private ImageView imageview10;
	private TextView option_15_txt;
	private LinearLayout linear26;
	private ImageView imageview11;
	private ImageView imageview38;
	private TextView option_16_txt;
	private LinearLayout linear121;
	private ImageView imageview39;
	private ImageView imageview14;
	private TextView option_17_txt;
	private LinearLayout linear30;
	private ImageView imageview15;
	private TextView textview28;
	
	/**
	 * Holds the logged-in user's id under key "userId"; it is appended to the balance, user and
	 * logout URLs.
	 */
	private SharedPreferences userId;
	/**
	 * Holds the server base address under key "url"; every request URL is this value with a script
	 * name appended directly, with no separator added in between.
	 */
	private SharedPreferences url;
	private RequestNetwork balance_get;
	/**
	 * Each listener field is assigned inside initialize and only later handed to
	 * startRequestNetwork in initializeLogic; starting a request before initialize has run would
	 * hand over null.
	 */
	private RequestNetwork.RequestListener _balance_get_request_listener;
	private RequestNetwork get_user;
	private RequestNetwork.RequestListener _get_user_request_listener;
	/**
	 * Supplies "refer_txt", the first part of the share text.
	 */
	private SharedPreferences setting;
	/**
	 * Supplies the "promo" code appended after the refer text when sharing.
	 */
	private SharedPreferences promo;
	private RequestNetwork logout;
	private RequestNetwork.RequestListener _logout_request_listener;
	private MediaPlayer mp;
	private AlertDialog.Builder dialog;
	private SharedPreferences music;
	private RequestNetwork settings;
	private RequestNetwork.RequestListener _settings_request_listener;
	/**
	 * Supplies the title shown in the header.
	 */
	private SharedPreferences app_name;
	
	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		// Inflated without attaching to the container (false), as a Fragment's view must be; the
		// system adds the returned view itself.
		View _view = _inflater.inflate(R.layout.profile_fragment, _container, false);
		// Must run before initializeLogic: it binds every view field and creates the listener
		// objects that initializeLogic's requests pass along.
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	/**
	 * Binds views by id, opens the preference files, creates one request helper per call type and
	 * attaches every tap and response handler; it sends no requests itself. The Activity casts
	 * require the fragment to be attached to an Activity.
	 */
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		Bg1 = _view.findViewById(R.id.Bg1);
		vscroll1 = _view.findViewById(R.id.vscroll1);
		circleimageview2 = _view.findViewById(R.id.circleimageview2);
		linear117 = _view.findViewById(R.id.linear117);
		Bg3 = _view.findViewById(R.id.Bg3);
		textview57 = _view.findViewById(R.id.textview57);
		textview58 = _view.findViewById(R.id.textview58);
		imageview64 = _view.findViewById(R.id.imageview64);
		imageview65 = _view.findViewById(R.id.imageview65);
		linear115 = _view.findViewById(R.id.linear115);
		imageview66 = _view.findViewById(R.id.imageview66);
		balance = _view.findViewById(R.id.balance);
		linear146 = _view.findViewById(R.id.linear146);
		textview63 = _view.findViewById(R.id.textview63);
		linear4 = _view.findViewById(R.id.linear4);
		linear6 = _view.findViewById(R.id.linear6);
		circleimageview1 = _view.findViewById(R.id.circleimageview1);
		username_txt = _view.findViewById(R.id.username_txt);
		linear7 = _view.findViewById(R.id.linear7);
		option_18 = _view.findViewById(R.id.option_18);
		option_1 = _view.findViewById(R.id.option_1);
		linear122 = _view.findViewById(R.id.linear122);
		option_2 = _view.findViewById(R.id.option_2);
		option_3 = _view.findViewById(R.id.option_3);
		option_4 = _view.findViewById(R.id.option_4);
		option_5 = _view.findViewById(R.id.option_5);
		option_6 = _view.findViewById(R.id.option_6);
		option_7 = _view.findViewById(R.id.option_7);
		option_8 = _view.findViewById(R.id.option_8);
		option_9 = _view.findViewById(R.id.option_9);
		option_10 = _view.findViewById(R.id.option_10);
		option_11 = _view.findViewById(R.id.option_11);
		option_12 = _view.findViewById(R.id.option_12);
		option_13 = _view.findViewById(R.id.option_13);
		option_14 = _view.findViewById(R.id.option_14);
		option_15 = _view.findViewById(R.id.option_15);
		linear120 = _view.findViewById(R.id.linear120);
		option_17 = _view.findViewById(R.id.option_17);
		linear53 = _view.findViewById(R.id.linear53);
		linear8 = _view.findViewById(R.id.linear8);
		linear15 = _view.findViewById(R.id.linear15);
		linear11 = _view.findViewById(R.id.linear11);
		linear14 = _view.findViewById(R.id.linear14);
		linear12 = _view.findViewById(R.id.linear12);
		Matches_played_0 = _view.findViewById(R.id.Matches_played_0);
		Matches_played_txt = _view.findViewById(R.id.Matches_played_txt);
		Total_kill_0 = _view.findViewById(R.id.Total_kill_0);
		Total_killed_txt = _view.findViewById(R.id.Total_killed_txt);
		linear16 = _view.findViewById(R.id.linear16);
		Win_amount_txt = _view.findViewById(R.id.Win_amount_txt);
		imageview1 = _view.findViewById(R.id.imageview1);
		Win_amount_0 = _view.findViewById(R.id.Win_amount_0);
		imageview63 = _view.findViewById(R.id.imageview63);
		option_18_txt = _view.findViewById(R.id.option_18_txt);
		linear119 = _view.findViewById(R.id.linear119);
		switch2 = _view.findViewById(R.id.switch2);
		imageview2 = _view.findViewById(R.id.imageview2);
		option_1_txt = _view.findViewById(R.id.option_1_txt);
		linear18 = _view.findViewById(R.id.linear18);
		imageview3 = _view.findViewById(R.id.imageview3);
		imageview19 = _view.findViewById(R.id.imageview19);
		textview59 = _view.findViewById(R.id.textview59);
		linear123 = _view.findViewById(R.id.linear123);
		imageview67 = _view.findViewById(R.id.imageview67);
		imageview4 = _view.findViewById(R.id.imageview4);
		option_2_txt = _view.findViewById(R.id.option_2_txt);
		linear20 = _view.findViewById(R.id.linear20);
		imageview5 = _view.findViewById(R.id.imageview5);
		imageview16 = _view.findViewById(R.id.imageview16);
		option_3_txt = _view.findViewById(R.id.option_3_txt);
		linear32 = _view.findViewById(R.id.linear32);
		imageview17 = _view.findViewById(R.id.imageview17);
		imageview20 = _view.findViewById(R.id.imageview20);
		option_4_txt = _view.findViewById(R.id.option_4_txt);
		linear36 = _view.findViewById(R.id.linear36);
		imageview21 = _view.findViewById(R.id.imageview21);
		imageview22 = _view.findViewById(R.id.imageview22);
		option_5_txt = _view.findViewById(R.id.option_5_txt);
		linear38 = _view.findViewById(R.id.linear38);
		imageview23 = _view.findViewById(R.id.imageview23);
		imageview36 = _view.findViewById(R.id.imageview36);
		option_6_txt = _view.findViewById(R.id.option_6_txt);
		linear52 = _view.findViewById(R.id.linear52);
		imageview37 = _view.findViewById(R.id.imageview37);
		imageview34 = _view.findViewById(R.id.imageview34);
		option_7_txt = _view.findViewById(R.id.option_7_txt);
		linear50 = _view.findViewById(R.id.linear50);
		imageview35 = _view.findViewById(R.id.imageview35);
		imageview32 = _view.findViewById(R.id.imageview32);
		option_8_txt = _view.findViewById(R.id.option_8_txt);
		linear48 = _view.findViewById(R.id.linear48);
		imageview33 = _view.findViewById(R.id.imageview33);
		imageview30 = _view.findViewById(R.id.imageview30);
		option_9_txt = _view.findViewById(R.id.option_9_txt);
		linear46 = _view.findViewById(R.id.linear46);
		imageview31 = _view.findViewById(R.id.imageview31);
		imageview28 = _view.findViewById(R.id.imageview28);
		option_10_txt = _view.findViewById(R.id.option_10_txt);
		linear44 = _view.findViewById(R.id.linear44);
		imageview29 = _view.findViewById(R.id.imageview29);
		imageview26 = _view.findViewById(R.id.imageview26);
		option_11_txt = _view.findViewById(R.id.option_11_txt);
		linear42 = _view.findViewById(R.id.linear42);
		imageview27 = _view.findViewById(R.id.imageview27);
		imageview24 = _view.findViewById(R.id.imageview24);
		option_12_txt = _view.findViewById(R.id.option_12_txt);
		linear40 = _view.findViewById(R.id.linear40);
		imageview25 = _view.findViewById(R.id.imageview25);
		imageview6 = _view.findViewById(R.id.imageview6);
		option_13_txt = _view.findViewById(R.id.option_13_txt);
		linear22 = _view.findViewById(R.id.linear22);
		imageview7 = _view.findViewById(R.id.imageview7);
		imageview8 = _view.findViewById(R.id.imageview8);
		option_14_txt = _view.findViewById(R.id.option_14_txt);
		linear24 = _view.findViewById(R.id.linear24);
		imageview9 = _view.findViewById(R.id.imageview9);
		imageview10 = _view.findViewById(R.id.imageview10);
		option_15_txt = _view.findViewById(R.id.option_15_txt);
		linear26 = _view.findViewById(R.id.linear26);
		imageview11 = _view.findViewById(R.id.imageview11);
		imageview38 = _view.findViewById(R.id.imageview38);
		option_16_txt = _view.findViewById(R.id.option_16_txt);
		linear121 = _view.findViewById(R.id.linear121);
		imageview39 = _view.findViewById(R.id.imageview39);
		imageview14 = _view.findViewById(R.id.imageview14);
		option_17_txt = _view.findViewById(R.id.option_17_txt);
		linear30 = _view.findViewById(R.id.linear30);
		imageview15 = _view.findViewById(R.id.imageview15);
		textview28 = _view.findViewById(R.id.textview28);
		// Each preference file is opened in MODE_PRIVATE and is only read in this fragment; a
		// missing key yields the empty-string default passed at each read.
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		// RequestNetwork takes an Activity, so the context is cast; balance, user, logout and
		// settings calls each get their own instance.
		balance_get = new RequestNetwork((Activity)getContext());
		get_user = new RequestNetwork((Activity)getContext());
		setting = getContext().getSharedPreferences("setting", Activity.MODE_PRIVATE);
		promo = getContext().getSharedPreferences("promo", Activity.MODE_PRIVATE);
		logout = new RequestNetwork((Activity)getContext());
		dialog = new AlertDialog.Builder(getActivity());
		music = getContext().getSharedPreferences("music", Activity.MODE_PRIVATE);
		settings = new RequestNetwork((Activity)getContext());
		app_name = getContext().getSharedPreferences("app_name", Activity.MODE_PRIVATE);
		
		// Header link button: opens developer_link in whichever app handles ACTION_VIEW for that
		// URI.
		imageview64.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				w.setAction(Intent.ACTION_VIEW);
				w.setData(Uri.parse(developer_link));
				// startActivity throws ActivityNotFoundException when no installed app can handle
				// the URI; catching it turns that case into a short message instead of a crash.
				try {
					startActivity(w);
				} catch (ActivityNotFoundException e) {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), "No app found to open this link!");
				}
			}
		});
		
		// Header support icon opens the same support screen as option_13.
		imageview65.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), CoustomerSupportActivity.class);
				startActivity(i);
			}
		});
		
		// The wallet card and option_2 both open WalletActivity.
		linear115.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), WalletActivity.class);
				startActivity(i);
			}
		});
		
		// Tapping the username opens JoinSuccessfullyActivity.
		username_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), JoinSuccessfullyActivity.class);
				startActivity(i);
			}
		});
		
		option_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), EditProfile2Activity.class);
				startActivity(i);
			}
		});
		
		// The only handler that launches through intent ii instead of i.
		linear122.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ii.setClass(getContext().getApplicationContext(), DeveloperActivity.class);
				startActivity(ii);
			}
		});
		
		option_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), WalletActivity.class);
				startActivity(i);
			}
		});
		
		// Unlike the other handlers, this one also puts an extra on the launch: "status" set to
		// "upcoming".
		option_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), FetchUserMatchesActivity.class);
				i.putExtra("status", "upcoming");
				startActivity(i);
			}
		});
		
		option_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), MyOrderActivity.class);
				startActivity(i);
			}
		});
		
		option_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), MyStatisticsActivity.class);
				startActivity(i);
			}
		});
		
		option_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), MyRewardsActivity.class);
				startActivity(i);
			}
		});
		
		option_7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), MyReferralsActivity.class);
				startActivity(i);
			}
		});
		
		option_8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), AnnouncementActivity.class);
				startActivity(i);
			}
		});
		
		option_9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), TopPlayerActivity.class);
				startActivity(i);
			}
		});
		
		option_10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), LeaderboardRefActivity.class);
				startActivity(i);
			}
		});
		
		option_11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), AppTutorialActivity.class);
				startActivity(i);
			}
		});
		
		option_12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), AboutUsActivity.class);
				startActivity(i);
			}
		});
		
		option_13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), CoustomerSupportActivity.class);
				startActivity(i);
			}
		});
		
		// Share card: builds plain-text content and hands it to the system share chooser.
		option_14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Stored "refer_txt" followed directly by the promo code, with no separator; e.g.
				// refer text "Join with code " and promo "AB12" give "Join with code AB12". A
				// missing key contributes nothing.
				Share_App = setting.getString("refer_txt", "").concat(promo.getString("promo", ""));
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, Share_App);
				intent.setType("text/plain");
				// A null title lets the chooser show its default heading; the user then picks any
				// app that accepts text/plain.
				Intent chooser = Intent.createChooser(intent,  null);
				startActivity(chooser);
			}
		});
		
		option_15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), TermsAndConditionActivity.class);
				startActivity(i);
			}
		});
		
		linear120.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getContext().getApplicationContext(), ChangeLanguageActivity.class);
				startActivity(i);
			}
		});
		
		// Logout card: only sends the request; navigation happens in the response listener, so
		// nothing changes on screen until a reply arrives.
		option_17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Passes the shared map as params with type 0; the user id itself travels in the
				// query string.
				logout.setParams(map, 0);
				// E.g. base "B/" and id "42" request "B/log_out.php?userId=42"; the reply goes to
				// _logout_request_listener.
				logout.startRequestNetwork("GET", url.getString("url", "").concat("log_out.php?userId=".concat(userId.getString("userId", ""))), "", _logout_request_listener);
			}
		});
		
		// Left empty; all of the switch's behaviour lives in the checked-change listener below.
		switch2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		// The switch is held on. Turning it on keeps it checked. Turning it off shows a notice and
		// sets it straight back to checked, which fires this listener once more with true.
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					switch2.setChecked(true);
				}
				else {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), "Function Currently Not Available");
					switch2.setChecked(true);
				}
			}
		});
		
		// Handles get_balance.php. The body is parsed into an untyped map, where Gson turns JSON
		// numbers into Double, so values go through toString and parseDouble.
		_balance_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A missing "status" key makes get return null and toString throw; the catch
					// then shows a balance of "0", as for any other failure.
					if (map.get("status").toString().equals("success")) {
						// The long cast drops the fraction toward zero: "total_balance" 125.75
						// arrives as Double 125.75 and the label shows "125"; a string value
						// "99.9" parses the same way to "99".
						balance.setText(String.valueOf((long)(Double.parseDouble(map.get("total_balance").toString()))));
					}
					else {
						// Any status other than "success" shows zero rather than an error message.
						balance.setText("0");
					}
					// Reached only when nothing above threw; on an exception the parsed map is
					// left uncleared.
					map.clear();
				} catch (Exception e) {
					// Malformed JSON, a missing field or a non-numeric balance all land here and
					// show "0".
					balance.setText("0");
				}
			}
			
			// Network failures are ignored, so the balance keeps whatever text it already had.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		// Handles get_user.php; fills the three counters and the username from one response.
		_get_user_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The reply can arrive after the fragment is detached; with no context, views are
				// not updated and no message is shown.
				if (getContext() == null) return;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						// Counters are truncated like the balance: 7.0 shows "7" and 12.6 shows
						// "12".
						Matches_played_0.setText(String.valueOf((long)(Double.parseDouble(map.get("matches_played").toString()))));
						Total_kill_0.setText(String.valueOf((long)(Double.parseDouble(map.get("total_kills").toString()))));
						Win_amount_0.setText(String.valueOf((long)(Double.parseDouble(map.get("winning_balance").toString()))));
						username_txt.setText(map.get("username").toString());
					}
					else {
						// On a non-success status the server's "msg" text is shown; if that key is
						// missing, the resulting exception is caught below.
						SketchwareUtil.showMessage(getContext().getApplicationContext(), map.get("msg").toString());
					}
					map.clear();
				} catch (Exception e) {
					// Any parsing or field failure shows the exception's own message text.
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			// Failures are ignored; the counters and the username keep their current text.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		// Handles log_out.php. Any reply that parses, whatever its status, leads to MainActivity,
		// and the server's "message" text is shown first.
		_logout_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					i.setClass(getContext().getApplicationContext(), MainActivity.class);
					// If "message" is missing, this throws before startActivity, so the user stays
					// on this screen and sees the exception text instead.
					SketchwareUtil.showMessage(getContext().getApplicationContext(), map.get("message").toString());
					startActivity(i);
					// Finishing the host activity takes it off the back stack, so Back from
					// MainActivity does not return to it.
					getActivity().finish();
					map.clear();
				} catch (Exception e) {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		// Handles get_settings.php, which takes no user id; the only value used from it is
		// developer_link.
		_settings_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// The header link button reads this field at tap time, so taps before this
					// reply is handled use the earlier value.
					developer_link = map.get("developer_link").toString();
					map.clear();
				} catch (Exception e) {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	/**
	 * Runs once per onCreateView, after initialize. It sets the title, gives the cards rounded
	 * solid backgrounds and elevation, and forces the switch on. It then sends the three requests
	 * and applies fonts.
	 */
	private void initializeLogic() {
		// Reads the "app_name" preference under the same key.
		textview58.setText(app_name.getString("app_name", ""));
		// Each anonymous GradientDrawable subclass exposes getIns, so the corner radius in pixels
		// and the ARGB fill colour can be set in one expression. This card uses radius 10 and its
		// own colour; the others share one colour with radius 15 or 10.
		linear115.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFFFE0000));
		linear7.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(15, 0xFF190236));
		option_1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_7.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_8.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_9.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_10.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_11.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_12.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_13.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_14.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_15.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_17.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		option_18.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		linear120.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		linear122.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xFF190236));
		// setElevation takes pixels, so the shadow depth changes with screen density.
		option_1.setElevation(10);
		option_2.setElevation(10);
		option_3.setElevation(10);
		option_4.setElevation(10);
		option_5.setElevation(10);
		option_6.setElevation(10);
		option_7.setElevation(10);
		option_8.setElevation(10);
		option_9.setElevation(10);
		option_10.setElevation(10);
		option_11.setElevation(10);
		option_12.setElevation(10);
		option_13.setElevation(10);
		option_14.setElevation(10);
		option_15.setElevation(10);
		option_17.setElevation(10);
		option_18.setElevation(10);
		linear120.setElevation(10);
		linear122.setElevation(10);
		// Setting checked here fires the checked-change listener with true, which only keeps the
		// switch on.
		switch2.setChecked(true);
		// Three requests are sent one after another, each handed the shared map as params; each
		// reply's callback then replaces that map with its own parsed body.
		balance_get.setParams(map, 0);
		// E.g. base "B/" and id "42" give "B/get_balance.php?userId=42"; the id is appended as is,
		// without URL encoding.
		balance_get.startRequestNetwork("GET", url.getString("url", "").concat("get_balance.php?userId=".concat(userId.getString("userId", ""))), "", _balance_get_request_listener);
		get_user.setParams(map, 0);
		// Same URL pattern as the balance call, with get_user.php as the script.
		get_user.startRequestNetwork("GET", url.getString("url", "").concat("get_user.php?userId=".concat(userId.getString("userId", ""))), "", _get_user_request_listener);
		settings.setParams(map, 0);
		// The settings URL has no query string.
		settings.startRequestNetwork("GET", url.getString("url", "").concat("get_settings.php"), "", _settings_request_listener);
		// Font number 3 selects index 2 of the list in _setFontByNumber, and number 1 selects
		// index 0.
		_setFontByNumber(balance, 3);
		_setFontByNumber(textview58, 1);
		_setFontByNumber(textview57, 1);
		_setFontByNumber(username_txt, 3);
		_setFontByNumber(Matches_played_0, 3);
		_setFontByNumber(Total_kill_0, 3);
		_setFontByNumber(Win_amount_0, 3);
		_setFontByNumber(Matches_played_txt, 1);
		_setFontByNumber(Total_killed_txt, 1);
		_setFontByNumber(option_1_txt, 1);
		_setFontByNumber(option_2_txt, 1);
		_setFontByNumber(option_3_txt, 1);
		_setFontByNumber(option_4_txt, 1);
		_setFontByNumber(option_5_txt, 1);
		_setFontByNumber(option_6_txt, 1);
		_setFontByNumber(option_7_txt, 1);
		_setFontByNumber(option_8_txt, 1);
		_setFontByNumber(option_9_txt, 1);
		_setFontByNumber(option_10_txt, 1);
		_setFontByNumber(option_11_txt, 1);
		_setFontByNumber(option_12_txt, 1);
		_setFontByNumber(option_13_txt, 1);
		_setFontByNumber(option_14_txt, 1);
		_setFontByNumber(option_15_txt, 1);
		_setFontByNumber(option_16_txt, 1);
		_setFontByNumber(option_17_txt, 1);
		_setFontByNumber(option_18_txt, 1);
		_setFontByNumber(textview59, 1);
		// Hides only the scroll bar; the content still scrolls.
		vscroll1.setVerticalScrollBarEnabled(false);
	}
	
	/**
	 * Only calls through. Balance and stats are fetched when the view is created, not on each
	 * start.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Loads one of five bundled asset fonts by 1-based number and applies it to the view, which
	 * must be a TextView. The list is rebuilt on every call.
	 */
	public void _setFontByNumber(final View _view, final double _fontnumber) {
		android.graphics.Typeface typeface = android.graphics.Typeface.DEFAULT;
		java.util.ArrayList<String> fontlist = new java.util.ArrayList<>();
		fontlist.add("poppins_medium.otf");
		fontlist.add("poppins_regular.otf");
		fontlist.add("poppins_semi_bold.otf");
		fontlist.add("quicksand_medium.ttf");
		fontlist.add("work_sans.ttf");
		// font numbers are 1-based; out-of-range numbers leave the typeface unchanged
		if((int)_fontnumber - 1 >= 0 && (int)_fontnumber - 1 < fontlist.size()) {
			// createFromAsset throws when the file is absent from assets, and the cast throws for
			// a view that is not a TextView; both are swallowed, leaving the view's typeface as it
			// was.
			try {
				// The cast truncates the double, so 3 and 3.7 both select "poppins_semi_bold.otf",
				// while 0 and 6 fall outside the list and are skipped by the range check.
				typeface = android.graphics.Typeface.createFromAsset(getContext().getAssets(), fontlist.get((int)_fontnumber - 1));
				((TextView)_view).setTypeface(typeface);
			} catch (Exception e) {
			}
		}
	}
	
}
