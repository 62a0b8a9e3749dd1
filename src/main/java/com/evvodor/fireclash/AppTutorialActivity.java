/*
 * Shows a list of tutorial cards fetched over the network. onCreate binds views and listeners,
 * then initializeLogic hides the empty-state panel and sends a GET to a base URL read from shared
 * preferences with "app_tutorial.php" appended. The response listener parses the JSON array into a
 * list of maps, gives it to Listview2Adapter and resizes the ListView so every row fits inside the
 * scroll view; an empty array shows the empty-state panel instead. Each row loads its "image" with
 * Glide and opens its "link" when tapped.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class AppTutorialActivity extends AppCompatActivity {
	
	private LinearLayout linear3;
	private LinearLayout linear5;
	private ImageView imageview1;
	private TextView textview1;
	private ScrollView vscroll3;
	private LinearLayout linear6;
	private ListView listview2;
	private LinearLayout linear7;
	private TextView textview2;
	
	/**
	 * Passed as the request parameters in initializeLogic and cleared after each response.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * One Intent reused by every card's click listener; each click overwrites its action and data
	 * before starting it.
	 */
	private Intent i = new Intent();
	private SharedPreferences url;
	private RequestNetwork get;
	private RequestNetwork.RequestListener _get_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.app_tutorial);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		vscroll3 = (ScrollView) findViewById(R.id.vscroll3);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		listview2 = (ListView) findViewById(R.id.listview2);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		textview2 = (TextView) findViewById(R.id.textview2);
		// Private preferences file holding the server base URL under the key "url".
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		get = new RequestNetwork(this);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Only _param2, the response body, is read here.
				final String _response = _param2;
				try {
					// A literal "[]" body means no tutorials: the list is left untouched and
					// linear7, hidden at start, is shown.
					if (!_response.equals("[]")) {
						// Gson turns the JSON array into one HashMap per object; a malformed body
						// throws and lands in the catch below, which shows the exception message.
						list = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						listview2.setAdapter(new Listview2Adapter(list));
						((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
						ListAdapter la = listview2.getAdapter();

						if (la == null) {
							return;
						}
						
						// Size the list to fit all of its items inside the scroll view
						int totalHeight = 0;
						int itemCount = la.getCount();

						// A ListView nested in a ScrollView does not scroll its own rows, so each
						// row is measured at the list's exact width and unbounded height to sum
						// the full content height.
						for(int i = 0; i < itemCount; i++)
						{
							View item = la.getView(i, null, listview2);
							item.measure(View.MeasureSpec.makeMeasureSpec(listview2.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
							totalHeight += item.getMeasuredHeight();
						}

						int totalDividerHeight = listview2.getDividerHeight() * (itemCount - 1);

						ViewGroup.LayoutParams lp = listview2.getLayoutParams();
						
						// Example: 3 rows of 200 px, a 2 px divider and density 2.0 give 600 + 2 ×
						// 2 + 40 = 644 px, where 40 is the extra 20 dp.
						lp.height = totalHeight + totalDividerHeight + (int)(20 * getResources().getDisplayMetrics().density);
						
						listview2.setLayoutParams(lp);
						listview2.requestLayout();
					}
					else {
						linear7.setVisibility(View.VISIBLE);
					}
				}catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
				map.clear();
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
	}
	
	private void initializeLogic() {
		// Font 3 maps to index 2 in _setFontByNumber's list, poppins_semi_bold.otf.
		_setFontByNumber(textview1, 3);
		linear7.setVisibility(View.GONE);
		get.setParams(map, 0);
		get.startRequestNetwork("GET", url.getString("url", "").concat("app_tutorial.php"), "", _get_request_listener);
		vscroll3.setVerticalScrollBarEnabled(false);
		listview2.setVerticalScrollBarEnabled(false);
	}
	
	/**
	 * Maps a 1-based number to a font asset and applies it to a TextView: (int) truncates, so 3.7
	 * picks index 2; numbers below 1 or above 5 leave the font unchanged, as does any load
	 * failure, which is swallowed.
	 */
	public void _setFontByNumber(final View _v, final double _number) {
		ArrayList<String> listFont = new ArrayList<String> ();
		listFont.add("poppins_medium.otf");
		listFont.add("poppins_regular.otf");
		listFont.add("poppins_semi_bold.otf");
		listFont.add("quicksand_medium.ttf");
		listFont.add("work_sans.ttf");
		String fontPath = "";
		if (((int)_number - 1) >= 0 && ((int)_number - 1) < listFont.size()) {
			fontPath = listFont.get((int)_number - 1);
			
			try {
				Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
				((TextView) _v).setTypeface(tf);
			} catch (Exception e) {
				
			}
		}
	}
	
	
	public class Listview2Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
		 * Reuses the recycled row when given one, otherwise inflates app_tutorial_view without a
		 * parent.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.app_tutorial_view, null);
			}
			
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			
			// Rows without an "image" key get no Glide load.
			if (_data.get(_position).containsKey("image")) {
				Glide.with(getApplicationContext()).load(Uri.parse(_data.get(_position).get("image").toString())).into(imageview1);
			}
			if (_data.get(_position).containsKey("link")) {
				// The listener reads the link at click time from _data for this row's position and
				// opens it with ACTION_VIEW, letting the system pick a handler.
				cardview1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse(_data.get(_position).get("link").toString()));
						startActivity(i);
					}
				});
			}
			
			return _view;
		}
	}
	
}
