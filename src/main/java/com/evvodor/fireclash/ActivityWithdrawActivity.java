/*
 * Shows a withdrawal screen that fetches the available withdrawal amounts and withdrawal methods
 * from a server, lets the user pick one of each, and submits the choice together with a typed UPI
 * ID or email. The base URL, user ID and push token come from shared preferences. A bundled
 * service account asset supplies the project ID and, through an asynchronous callback, the access
 * token. Row clicks store the chosen position and value in activity fields, and the adapters read
 * those fields back to decide which radio is checked. The withdraw button checks the same fields
 * before it posts. A "success" reply sends a push notification to the stored token and closes the
 * screen once the sender answers.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The selection fields are shared by both adapters and the withdraw button listener. The three
 * request listeners are created in initialize, which must run before initializeLogic starts the
 * requests that use them.
 */
public class ActivityWithdrawActivity extends AppCompatActivity {

	/**
	 * Reused for several jobs: it is cleared to send empty GET parameters, replaced with the POST
	 * body, and then replaced again by the parsed withdrawal response.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	
	/**
	 * Holds the index of the checked row, and -1 means no row is chosen. Each adapter compares it
	 * with the row position while binding, so only the matching radio shows as checked.
	 */
	private double selected_amount_pos = 0;
	private double selected_method_pos = 0;
	/**
	 * Holds the raw "amount" text of the chosen row. It is sent as the amount and shown in the
	 * "you will get" text. The button treats an empty value as "nothing chosen".
	 */
	private String selected_amount_val = "";
	/**
	 * Holds the method_code of the chosen row. The codes "upi" and "redeem" (any case) make the ID
	 * input mandatory.
	 */
	private String selected_method_code = "";
	
	private LinearLayout back_halder;
	private ScrollView scrollview;
	private ImageView back_img;
	private TextView title;
	private LinearLayout linear15;
	private TextView withdraw_to_upi_id_txt;
	private LinearLayout enter_upi_ly;
	private LinearLayout Select_withdraw_amount_ly;
	private LinearLayout withdraw_method_ly;
	private LinearLayout linear21;
	private LinearLayout withdraw_btn_ly;
	private TextView note_txt;
	private TextInputLayout enter_upi_txtinply;
	private TextInputEditText enter_upi_id_ed;
	private TextView select_withdraw_amount_title;
	private ListView listview1;
	private TextView withdraw_method_title;
	private ListView listview2;
	private TextView you_will_get_txt;
	private TextView you_will_get_value_txt;
	private TextView withdraw_btn_txt;
	
	/**
	 * Each endpoint has its own RequestNetwork instance, paired with its own listener below.
	 */
	private RequestNetwork get_amounts;
	private RequestNetwork get_methods;
	private RequestNetwork withdrawal;
	private OnCompleteListener msg_onCompleteListener;
	
	/**
	 * The "url" preference holds the base URL, which is joined directly to the php script names.
	 * The "userId" value goes into the withdrawal query string. TokenSP's "FcmToken" is the device
	 * that receives the notification.
	 */
	private SharedPreferences url;
	private SharedPreferences userId;
	private SharedPreferences TokenSP;
	
	// Fcm
	private HashMap<String, Object> notification_Map = new HashMap<>();
	/**
	 * ProjectID is filled synchronously from the asset. accessToken is filled later by the token
	 * generator callback and stays empty until then.
	 */
	private String ProjectID = "";
	private String accessToken = "";
	private String accessTokenError = "";
	/**
	 * These hold the raw text returned by the notification sender's two callbacks.
	 */
	private String onSuccess = "";
	private String onError = "";
	
	// Lists
	private ArrayList<HashMap<String, Object>> list_amounts = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_methods = new ArrayList<>();
	
	/**
	 * These are assigned in initialize. startRequestNetwork in initializeLogic receives them, so
	 * they must not still be null by then.
	 */
	private RequestNetwork.RequestListener _get_amounts_request_listener;
	private RequestNetwork.RequestListener _get_methods_request_listener;
	private RequestNetwork.RequestListener _withdrawal_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		// initialize must come before initializeLogic because it creates the listeners that the
		// first requests are given. Firebase is initialized before the logic that prepares
		// notification credentials.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		back_halder = findViewById(R.id.back_halder);
		scrollview = findViewById(R.id.scrollview);
		back_img = findViewById(R.id.back_img);
		title = findViewById(R.id.title);
		linear15 = findViewById(R.id.linear15);
		withdraw_to_upi_id_txt = findViewById(R.id.withdraw_to_upi_id_txt);
		enter_upi_ly = findViewById(R.id.enter_upi_ly);
		Select_withdraw_amount_ly = findViewById(R.id.Select_withdraw_amount_ly);
		withdraw_method_ly = findViewById(R.id.withdraw_method_ly);
		linear21 = findViewById(R.id.linear21);
		withdraw_btn_ly = findViewById(R.id.withdraw_btn_ly);
		note_txt = findViewById(R.id.note_txt);
		enter_upi_txtinply = findViewById(R.id.enter_upi_txtinply);
		enter_upi_id_ed = findViewById(R.id.enter_upi_id_ed);
		select_withdraw_amount_title = findViewById(R.id.select_withdraw_amount_title);
		listview1 = findViewById(R.id.listview1);
		withdraw_method_title = findViewById(R.id.withdraw_method_title);
		listview2 = findViewById(R.id.listview2);
		you_will_get_txt = findViewById(R.id.you_will_get_txt);
		you_will_get_value_txt = findViewById(R.id.you_will_get_value_txt);
		withdraw_btn_txt = findViewById(R.id.withdraw_btn_txt);
		get_amounts = new RequestNetwork(this);
		get_methods = new RequestNetwork(this);
		withdrawal = new RequestNetwork(this);
		// Each preference file is opened by name. Values are read with an empty-string default, so
		// a missing base URL leaves only the script name as the URL.
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		TokenSP = getSharedPreferences("TokenSP", Activity.MODE_PRIVATE);
		
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// The checks run in a fixed order: amount, method, then the ID for upi or redeem. The
		// first failure shows a message and returns, so no request is sent.
		withdraw_btn_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Validation
				if (selected_amount_val.isEmpty()) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please select withdrawal amount");
					return;
				}
				if (selected_method_code.isEmpty()) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please select withdrawal method");
					return;
				}
				// UPI IDs and emails share one input field. Method codes other than upi and redeem
				// skip the check, so their input may be empty.
				if (selected_method_code.equalsIgnoreCase("upi") && enter_upi_id_ed.getText().toString().trim().isEmpty()) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please enter your UPI ID");
					return;
				}
				if (selected_method_code.equalsIgnoreCase("redeem") && enter_upi_id_ed.getText().toString().trim().isEmpty()) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please enter your Email ID");
					return;
				}
				
				// API Call
				map.clear();
				map = new HashMap<>();
				// The body always carries these four keys. upi_id holds the trimmed input for
				// every method, so for redeem it carries the email address.
				map.put("amount", selected_amount_val);
				map.put("withdrawal_type", selected_method_code);
				map.put("upi_id", enter_upi_id_ed.getText().toString().trim());
				map.put("withdrawer_name", "");
				
				withdrawal.setParams(map, 0);
				// The button is disabled until the response or error listener turns it back on.
				// This stops a second tap from posting a duplicate withdrawal while the first is
				// pending.
				withdraw_btn_ly.setEnabled(false);
				// The URL is the base URL, then "add_withdrawal.php?userId=", then the stored user
				// ID. The user ID goes in the query string, while the other fields go through
				// setParams.
				withdrawal.startRequestNetwork("POST", url.getString("url", "").concat("add_withdrawal.php?userId=").concat(userId.getString("userId", "")), "", _withdrawal_request_listener);
			}
		});
		
		_get_amounts_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					Gson gson = new Gson();
					// The body must be a JSON array of objects. Gson turns JSON numbers into
					// Double, so an amount of 50 arrives as 50.0, and the adapter parses it back
					// from text.
					list_amounts = gson.fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					
					listview1.setAdapter(new Listview1Adapter(list_amounts));
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
					// Expand the list to the full height of its items
					ListAdapter listAdapter = listview1.getAdapter();
					if (listAdapter != null) {
						int itemCount = listAdapter.getCount();
						// An empty list keeps its layout height unchanged.
						if (itemCount > 0) {
							int totalHeight = 0;
							for (int i = 0; i < itemCount; i++) {
								View view = listAdapter.getView(i, null, listview1);
								// The exact width makes each row wrap its text at the list's
								// width. The unspecified height lets the row report its natural
								// height.
								view.measure(View.MeasureSpec.makeMeasureSpec(listview1.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
								totalHeight += view.getMeasuredHeight();
							}
							if (listview1.getDividerHeight() > 0) {
								totalHeight += listview1.getDividerHeight() * (itemCount - 1);
							}
							totalHeight += listview1.getPaddingTop() + listview1.getPaddingBottom();
							ViewGroup.LayoutParams params = listview1.getLayoutParams();
							params.height = totalHeight;
							listview1.setLayoutParams(params);
							listview1.requestLayout();
							// Nested scrolling is turned off so that drags go to the outer
							// ScrollView.
							listview1.setNestedScrollingEnabled(false);
						}
					}
				} catch (Exception e) {
					// A non-array body or a missing field ends up here and shows the exception
					// message.
					SketchwareUtil.showMessage(getApplicationContext(), "Error loading amounts: ".concat(e.getMessage()));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Please Check Internet Connection");
			}
		};
		
		// This works the same way as the amounts listener, for the methods list. Every row must
		// have "method_name" and "method_code".
		_get_methods_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					Gson gson = new Gson();
					list_methods = gson.fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					
					listview2.setAdapter(new Listview2Adapter(list_methods));
					((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
					// Expand the list to the full height of its items
					ListAdapter listAdapter = listview2.getAdapter();
					if (listAdapter != null) {
						int itemCount = listAdapter.getCount();
						if (itemCount > 0) {
							int totalHeight = 0;
							for (int i = 0; i < itemCount; i++) {
								View view = listAdapter.getView(i, null, listview2);
								view.measure(View.MeasureSpec.makeMeasureSpec(listview2.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
								totalHeight += view.getMeasuredHeight();
							}
							if (listview2.getDividerHeight() > 0) {
								totalHeight += listview2.getDividerHeight() * (itemCount - 1);
							}
							totalHeight += listview2.getPaddingTop() + listview2.getPaddingBottom();
							ViewGroup.LayoutParams params = listview2.getLayoutParams();
							params.height = totalHeight;
							listview2.setLayoutParams(params);
							listview2.requestLayout();
							listview2.setNestedScrollingEnabled(false);
						}
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Error loading methods: ".concat(e.getMessage()));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Please Check Internet Connection");
			}
		};
		
		_withdrawal_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					Gson gson = new Gson();
					// The response must be a JSON object. A failed reply needs a "message" key,
					// and a missing "status" throws into the catch below.
					map = gson.fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					
					// The status is compared exactly and case-sensitively with "success". Any
					// other value is treated as a rejection.
					if (map.get("status").toString().equals("success")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Withdrawal Added Successfully.");
						
						// Send notification
						notification_Map = new HashMap<>();
						notification_Map.put("title", "Withdrawal Added Successfully");
						// The amount is shown as the raw stored text, so a Gson-parsed 50 appears
						// as "₹50.0".
						notification_Map.put("body", "Withdrawal request of ₹" + selected_amount_val + " submitted for Fire Clash.");
						notification_Map.put("image", "null");
						notification_Map.put("sound", "none");
						notification_Map.put("extraData", "");
						notification_Map.put("priority", "high");
						
						// Both callbacks finish the activity. The screen therefore closes only
						// after the notification attempt returns, success or not, and the button
						// stays disabled meanwhile.
						FCMNotificationSender.sendNotification(notification_Map, "", TokenSP.getString("FcmToken", ""), ProjectID, accessToken, new FCMNotificationSender.onResponse() {
							@Override
							public void onSuccess(String onSuccessResponse) {
								onSuccess = onSuccessResponse;
								finish();
							}
							@Override
							public void onError(String onErrorResponse) {
								onError = onErrorResponse;
								finish();
							}
						});
					} else {
						// On a rejection the button is enabled again so the user can retry, and
						// the server's message is shown.
						withdraw_btn_ly.setEnabled(true);
						SketchwareUtil.showMessage(getApplicationContext(), map.get("message").toString());
					}
					map.clear();
				} catch (Exception e) {
					// Parse errors or missing keys also re-enable the button, so the screen is not
					// left stuck.
					withdraw_btn_ly.setEnabled(true);
					SketchwareUtil.showMessage(getApplicationContext(), "Error: " + e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// A transport failure re-enables the button as well.
				withdraw_btn_ly.setEnabled(true);
				SketchwareUtil.showMessage(getApplicationContext(), "Please Check Internet Connection");
			}
		};
	}
	
	private void initializeLogic() {
		// Positions start at 0, so -1 matches no row and every radio starts unchecked.
		selected_amount_pos = -1;
		selected_method_pos = -1;
		selected_amount_val = "";
		selected_method_code = "";
		
		// Get Withdrawal Amounts
		map.clear();
		get_amounts.setParams(map, 0);
		get_amounts.startRequestNetwork("GET", url.getString("url", "").concat("get_withdrawal_amounts.php"), "", _get_amounts_request_listener);
		
		// Get Withdrawal Methods
		map.clear();
		get_methods.setParams(map, 0);
		get_methods.startRequestNetwork("GET", url.getString("url", "").concat("get_withdrawal_methods.php"), "", _get_methods_request_listener);
		
		// UI Styling
		enter_upi_txtinply.setBoxBackgroundColor(Color.TRANSPARENT);
		enter_upi_txtinply.setBackgroundColor(Color.TRANSPARENT);
		enter_upi_id_ed.setBackgroundColor(Color.TRANSPARENT);
		
		GradientDrawable upiBackground = new GradientDrawable();
		upiBackground.setColor(Color.parseColor("#190236"));
		upiBackground.setCornerRadius(24);
		enter_upi_ly.setBackground(upiBackground);
		
		// Other Text Colour
		int redColor = Color.parseColor("#E53935");
		ColorStateList redTint = ColorStateList.valueOf(redColor);
		enter_upi_txtinply.setDefaultHintTextColor(redTint);
		enter_upi_txtinply.setHintTextColor(redTint);
		enter_upi_txtinply.setBoxStrokeColor(redColor);
		enter_upi_txtinply.setBoxStrokeColorStateList(redTint);
		// setTextCursorDrawable only exists from API 29, so older devices keep the default cursor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			GradientDrawable cursorDrawable = new GradientDrawable();
			cursorDrawable.setShape(GradientDrawable.RECTANGLE);
			cursorDrawable.setSize(4, 24);
			cursorDrawable.setColor(redColor);
			enter_upi_id_ed.setTextCursorDrawable(cursorDrawable);
		}
		
		scrollview.setVerticalScrollBarEnabled(false);
		listview1.setVerticalScrollBarEnabled(false);
		listview2.setVerticalScrollBarEnabled(false);
		// Background
		enter_upi_ly.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(40, 0xFF190236));
		Select_withdraw_amount_ly.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(40, 0xFF190236));
		withdraw_method_ly.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(40, 0xFF190236));
		withdraw_btn_ly.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(40, 0xFF6200EA));
		
		// Creds
		try {
			// The asset supplies both the project_id and the input for the token generator.
			InputStream assetStream = getAssets().open("service-account.json");
			
			// The file is read once into bytes. Each consumer then gets a fresh stream that starts
			// at the beginning: one is read for parsing, the other is handed to the generator.
			byte[] buffer = SketchwareUtil.copyFromInputStream(assetStream).getBytes();
			assetStream.close();
			
			
			String JsonFile;
			try (ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer)) {
				JsonFile = SketchwareUtil.copyFromInputStream(inputStream);
			}
			
			Gson gson = new Gson();
			HashMap<String, Object> serviceAccount = gson.fromJson(JsonFile, new TypeToken<HashMap<String, Object>>(){}.getType());
			
			// A missing project_id throws into the catch below, which leaves ProjectID empty.
			ProjectID = serviceAccount.get("project_id").toString();
			
			
			try (ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer)) {
				// The callback may run after this method returns. A reply without "access_token"
				// stores a placeholder message in accessToken instead of a token.
				AccessTokenGenerator.generateToken(inputStream, new AccessTokenGenerator.onTokenResponse() {
					@Override
					public void onSuccess(String response) {
						JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();
						if (jsonObject.has("access_token")) {
							accessToken = jsonObject.get("access_token").getAsString();
						} else {
							accessToken = ("error getting accessToken");
						}
					}
					
					@Override
					public void onError(String onErrorResponse) {
						accessTokenError = onErrorResponse;
						SketchwareUtil.showMessage(getApplicationContext(), accessTokenError);
					}
				});
			}
		} catch (Exception e) {
			accessTokenError = "Error: " + e.getMessage();
		}
	}
	
	/**
	 * getView reads from list_amounts rather than _data. The two are the same list, because the
	 * adapter is built from list_amounts right after that field is assigned.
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
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled row is rebound in place. A new row is inflated without a parent.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.withdraw_amount, null);
			}
			
			final LinearLayout item_amount_root = _view.findViewById(R.id.item_amount_root);
			final RadioButton radio_amount = _view.findViewById(R.id.radio_amount);
			final TextView txt_amount = _view.findViewById(R.id.txt_amount);
			
			// Example: "50.0" parses to 50.0, the cast to long gives 50, and the row shows "₹ 50".
			// A fraction is dropped, so "99.5" shows "₹ 99".
			final String amount = list_amounts.get(_position).get("amount").toString();
			txt_amount.setText("₹ " + (long)(Double.parseDouble(amount)));
			// Radio button tint
			int redColor = Color.parseColor("#E53935");
			radio_amount.setButtonTintList(ColorStateList.valueOf(redColor));
			// Select Radio Button
			radio_amount.setChecked(selected_amount_pos == _position);
			
			// One listener serves both the radio and the whole row, so tapping either one selects
			// it. notifyDataSetChanged rebinds every row, which clears the previous radio.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					selected_amount_pos = _position;
					selected_amount_val = amount;
					// This shows the raw amount text, so "50.0" appears as "₹50.0" here.
					you_will_get_value_txt.setText("₹" + amount);
					((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				}
			};
			
			radio_amount.setOnClickListener(onClickListener);
			_view.setOnClickListener(onClickListener);
			
			return _view;
		}
	}
	
	/**
	 * Works like the amounts adapter, but binds method rows from list_methods and updates the
	 * input hint.
	 */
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

		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.withdraw_to, null);
			}
			
			final LinearLayout item_method_root = _view.findViewById(R.id.item_method_root);
			final RadioButton radio_method = _view.findViewById(R.id.radio_method);
			final TextView txt_method_name = _view.findViewById(R.id.txt_method_name);
			
			final String method_name = list_methods.get(_position).get("method_name").toString();
			final String method_code = list_methods.get(_position).get("method_code").toString();
			txt_method_name.setText(method_name);
			// Radio button tint
			int redColor = Color.parseColor("#E53935");
			radio_method.setButtonTintList(ColorStateList.valueOf(redColor));
			
			// Select Radio Button
			boolean isSelected = (selected_method_pos == _position);
			radio_method.setChecked(isSelected);
			if (isSelected) {
				// "redeem" asks for an email, and every other code asks for a UPI ID. These are
				// the same codes the withdraw button validates.
				if (method_code.equalsIgnoreCase("redeem")) {
					enter_upi_id_ed.setHint("Enter Email ID");
				} else {
					enter_upi_id_ed.setHint("Enter UPI ID");
				}
			}
			
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Choosing another method changes only the hint and the stored code. Text
					// already typed in the input is kept.
					selected_method_pos = _position;
					selected_method_code = method_code;
					
					if (method_code.equalsIgnoreCase("redeem")) {
						enter_upi_id_ed.setHint("Enter Email ID");
					} else {
						enter_upi_id_ed.setHint("Enter UPI ID");
					}
					
					((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
				}
			};
			
			radio_method.setOnClickListener(onClickListener);
			_view.setOnClickListener(onClickListener);
			
			return _view;
		}
	}
}
