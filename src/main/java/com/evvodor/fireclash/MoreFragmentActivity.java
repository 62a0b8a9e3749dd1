/*
 * A fragment that shows the app name, the wallet balance and a list of promotional cards. Its view
 * creation sends two GET requests, one for the card list and one for the balance. Each reply fills
 * its own view. Header buttons share a referral text with the promo code, open support or open the
 * wallet. Each card's "link" value decides what a tap on it opens.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreFragmentActivity extends Fragment {
	
	
	private LinearLayout linear1;
	private LinearLayout Bg1;
	private ListView listview1;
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
	private RequestNetwork request;
	private SharedPreferences url;
	private RequestNetwork balance_get;
	private SharedPreferences userId;
	private SharedPreferences promo;
	private SharedPreferences settings;
	private SharedPreferences setting;
	private SharedPreferences app_name;
	
	private RequestNetwork.RequestListener _request_request_listener;
	private RequestNetwork.RequestListener _balance_get_request_listener;
	
	/**
	 * Passed as parameters to both requests, then replaced by the parsed balance reply.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String Share_App = "";
	private String AppUrl = "";
	/**
	 * Replaced wholesale by each list reply.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private Intent i = new Intent();
	
	@NonNull
	@Override
	public View onCreateView(@NonNull final LayoutInflater _inflater, @Nullable final ViewGroup _container, @Nullable final Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.more_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
		Bg1 = (LinearLayout) _view.findViewById(R.id.Bg1);
		listview1 = (ListView) _view.findViewById(R.id.listview1);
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
		// The cast requires the fragment's context to be an Activity.
		request = new RequestNetwork((Activity)getContext());
		url = getContext().getSharedPreferences("url", Activity.MODE_PRIVATE);
		balance_get = new RequestNetwork((Activity)getContext());
		userId = getContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
		// The promo code is read from "promo", the referral text from "setting" (key refer_txt)
		// and the title from "app_name".
		promo = getContext().getSharedPreferences("promo", Activity.MODE_PRIVATE);
		settings = getContext().getSharedPreferences("settings", Activity.MODE_PRIVATE);
		setting = getContext().getSharedPreferences("setting", Activity.MODE_PRIVATE);
		app_name = getContext().getSharedPreferences("app_name", Activity.MODE_PRIVATE);
		
		imageview64.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The referral text and the promo code are joined with no separator: "Use code
					// " plus "AB12" gives "Use code AB12".
					Share_App = setting.getString("refer_txt", "").concat(promo.getString("promo", ""));
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT,  Share_App );
					sendIntent.setType("text/plain");
					// A null chooser title leaves the chooser's default heading.
					Intent shareIntent = Intent.createChooser(sendIntent, null);
					startActivity(shareIntent);
				}
			});
		
		imageview65.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					iii.setClass(getContext().getApplicationContext(), CoustomerSupportActivity.class);
					startActivity(iii);
				}
			});
		
		linear115.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					p.setClass(getContext().getApplicationContext(), WalletActivity.class);
					startActivity(p);
				}
			});
		
		_request_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// The reply must be a JSON array of objects, and each object becomes one card.
					// A parse failure passes the exception message to SketchwareUtil.showMessage.
					list = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					listview1.setAdapter(new Listview1Adapter(list));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				} catch (Exception e) {
					SketchwareUtil.showMessage(getContext().getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_balance_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					map = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						// Truncates toward zero as in the shared balance logic: 99.99 shows "99".
						balance.setText(String.valueOf((long)(Double.parseDouble(map.get("total_balance").toString()))));
					}
					else {
						balance.setText("0");
					}
				} catch (Exception e) {
					balance.setText("0");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Both requests run once each time the view is created, so returning to a recreated
		// fragment refreshes the list and the balance.
		request.setParams(map, 0);
		// The list URL is the stored base followed directly by "get_more.php".
		request.startRequestNetwork("GET", url.getString("url", "").concat("get_more.php"), "", _request_request_listener);
		balance_get.setParams(map, 0);
		balance_get.startRequestNetwork("GET", url.getString("url", "").concat("get_balance.php?userId=".concat(userId.getString("userId", ""))), "", _balance_get_request_listener);
		// Number 3 maps to index 2, poppins_semi_bold.
		_setFontByNumber(balance, 3);
		linear115.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(10, 0xFFFE0000));
		textview58.setText(app_name.getString("app_name", ""));
		listview1.setVerticalScrollBarEnabled(false);
	}
	
	/**
	 * Reads assets through getContext, so it must run while the fragment is attached. Out-of-range
	 * numbers and any failure leave the font unchanged.
	 */
	public void _setFontByNumber(final View _view, final double _fontNumber) {
		final ArrayList<String> _list = new ArrayList<>();
		_list.add("poppins_medium.otf");
		_list.add("poppins_regular.otf");
		_list.add("poppins_semi_bold.otf");
		_list.add("quicksand_medium.ttf");
		_list.add("work_sans.ttf");
		int index = (int)_fontNumber - 1;
		
		//Boundary checks
		if (index >= 0 && index < _list.size()){
		
			try {
			Typeface mFont = Typeface.createFromAsset(getContext().getAssets(), _list.get(index));
			((TextView) _view).setTypeface(mFont);
			}
			catch (Exception e) {
			}
		
		}
	}
	
	
	/**
	 * Holds the given list by reference. Positions index it directly, and getItemId returns the
	 * position.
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
			// A recycled row view is reused as-is, so every field must be reset below.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.more_custom, null);
			}
			
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final ImageView imageview133 = (ImageView) _view.findViewById(R.id.imageview133);
			
			// The disk cache is off and the memory cache stays on, so an evicted image is fetched
			// again from the network. The else branch clears an image a recycled view may still
			// show.
			if (_data.get(_position).containsKey("image_url")) {
				imageview133.setClipToOutline(true);
				imageview133.setScaleType(ImageView.ScaleType.FIT_XY);
									Glide.with(getContext().getApplicationContext())
									.asBitmap()
									.load(_data.get(_position).get("image_url").toString())
									.format(DecodeFormat.PREFER_ARGB_8888)
									.diskCacheStrategy(DiskCacheStrategy.NONE)
									.skipMemoryCache(false)
									.dontAnimate()
									.dontTransform()
									.into(imageview133);
			} else {
				Glide.with(getContext().getApplicationContext()).clear(imageview133);
			}
			// A recycled card drops the previous row's listener; rows with no known link open nothing.
			cardview1.setOnClickListener(null);
			if (_data.get(_position).containsKey("link")) {
				if (_data.get(_position).get("link").toString().equals("refer")) {
					cardview1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i.setClass(getContext().getApplicationContext(), ReferEarnActivity.class);
								startActivity(i);
							}
						});
				}
				else {
					if (_data.get(_position).get("link").toString().equals("lucky_draw")) {
						cardview1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									i.setClass(getContext().getApplicationContext(), LuckyDrawActivity.class);
									startActivity(i);
								}
							});
					}
					else {
						if (_data.get(_position).get("link").toString().contains("https://")) {
							cardview1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										// ii is shared by all rows, and each tap sets its own
										// action and data before starting.
										ii.setAction(Intent.ACTION_VIEW);
										// _position is final, so each listener reads the link of
										// the row it was bound for.
										ii.setData(Uri.parse(_data.get(_position).get("link").toString()));
										startActivity(ii);
									}
								});
						}
					}
				}
			}
			
			return _view;
		}
	}
	
	private Intent ii = new Intent();
	private Intent iii = new Intent();
	private Intent send = new Intent();
	private Intent sendIntent = new Intent();
	private Intent p = new Intent();
}
