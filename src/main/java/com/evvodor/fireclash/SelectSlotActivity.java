/*
 * Lets the user pick one numbered slot in a match and join it. initializeLogic reads match_id,
 * match_title, entry_fee and total_slots from the starting intent and builds one map per slot in
 * list, which Gridview1Adapter draws with the chosen slot highlighted. Tapping a cell stores its
 * number and redraws the grid. The button posts match_id and slot to join_match.php under the
 * saved base URL with the saved userId. The listener then opens JoinSuccessfullyActivity on a
 * success status, or toasts the server message.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectSlotActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ImageView imageview1;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private GridView gridview1;
	private Button button1;
	
	private RequestNetwork join;
	private RequestNetwork.RequestListener _join_request_listener;
	private SharedPreferences url;
	private SharedPreferences userId;
	
	/**
	 * Shared by the request parameters and the parsed JSON reply; each path reassigns it and then
	 * clears it.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private String match_id = "";
	private String match_title = "";
	/**
	 * Chosen slot number as text; empty means nothing is chosen, and the button then refuses to
	 * join.
	 */
	private String slot = "";
	/**
	 * Reused intent that carries match_title to the success screen.
	 */
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.select_slot);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		gridview1 = (GridView) findViewById(R.id.gridview1);
		button1 = (Button) findViewById(R.id.button1);
		join = new RequestNetwork(this);
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				// Redrawing the grid makes getView recolor both the old and the new selection.
				slot = list.get(_position).get("slot").toString();
				((BaseAdapter)gridview1.getAdapter()).notifyDataSetChanged();
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// No request is sent until a slot has been picked.
				if (slot.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please select a slot");
					return;
				}
				map = new HashMap<>();
				map.put("match_id", match_id);
				map.put("slot", slot);
				// Type 0 sends the parameters form-encoded, e.g. match_id=12&slot=3, in HashMap
				// order.
				join.setParams(map, 0);
				// The stored base is followed by join_match.php?userId=..., e.g. base "B/" and
				// userId "7" give "B/join_match.php?userId=7". The parameters travel in the POST
				// body.
				join.startRequestNetwork("POST", url.getString("url", "").concat("join_match.php?userId=".concat(userId.getString("userId", ""))), "", _join_request_listener);
				// Clearing at once does not change the request, since startRequestNetwork has
				// already copied the map.
				map.clear();
			}
		});
		
		// Assigned after the button listener is built; the click handler reads this field at click
		// time, so it sees this listener.
		_join_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					// A reply that is not a JSON object, or that lacks status or message, throws
					// here, and the catch toasts the exception message.
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						// Passes the title on and finishes this screen, so Back does not return to
						// slot selection.
						i.setClass(getApplicationContext(), JoinSuccessfullyActivity.class);
						i.putExtra("match_title", match_title);
						startActivity(i);
						finish();
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), map.get("message").toString());
					}
					map.clear();
				}catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Shown for any failure, since RequestNetwork sends every exception, including a
				// bad URL, to this method.
				SketchwareUtil.showMessage(getApplicationContext(), "Please Check Internet Connection");
			}
		};
	}
	
	private void initializeLogic() {
		match_id = getIntent().getStringExtra("match_id");
		match_title = getIntent().getStringExtra("match_title");
		textview2.setText(match_title);
		textview3.setText("Entry Fee: ".concat(getIntent().getStringExtra("entry_fee")));
		// If total_slots is missing or not numeric, parsing throws before any slot is added, so
		// the grid stays empty and no message is shown.
		try {
			// total_slots can arrive as a decimal string: "10.0" parses to 10.0, truncates to 10,
			// and slots 1 to 10 are listed.
			long total = (long)(Double.parseDouble(getIntent().getStringExtra("total_slots")));
			for (long n = 1; n <= total; n++) {
				HashMap<String, Object> item = new HashMap<>();
				item.put("slot", String.valueOf(n));
				list.add(item);
			}
		}catch(Exception e) {
		}
		// The adapter keeps the same list object, so it draws exactly what initializeLogic added.
		gridview1.setAdapter(new Gridview1Adapter(list));
		button1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(20, 0xFF6200EA));
	}
	
	/**
	 * Draws each slot map as a centered text cell whose color marks the current selection.
	 */
	public class Gridview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Gridview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// The position serves as the id; list is only appended to while the screen is being
			// set up.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// A recycled cell is reused as it is. Only new cells get gravity, padding and text
			// color, while text and background are set on every call.
			TextView _view = (TextView) _v;
			if (_view == null) {
				_view = new TextView(SelectSlotActivity.this);
				_view.setGravity(Gravity.CENTER);
				_view.setPadding(0, 24, 0, 24);
				_view.setTextColor(0xFFFFFFFF);
			}
			_view.setText(_data.get(_position).get("slot").toString());
			// The cell matching slot gets the accent color and every other cell the dark panel
			// color, with a new drawable on each call.
			_view.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns(10, slot.equals(_data.get(_position).get("slot").toString()) ? 0xFF6200EA : 0xFF190236));
			return _view;
		}
	}
}
