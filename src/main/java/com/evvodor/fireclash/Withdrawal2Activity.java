/*
 * Shows withdrawal packages fetched from a server and submits a withdrawal request for the package
 * the user picks. On start, initializeLogic sends a GET for the package list; its listener fills
 * list, attaches an adapter and then sizes the ListView to its full content height.
 * initializeLogic also reads a service-account asset to get a project ID and, asynchronously, an
 * access token. Tapping a package card opens a dialog whose PROCEED button posts the name, UPI ID,
 * amount and type through the shared map field. A success status triggers a push notification
 * built from the stored project ID and token, and either outcome of that send closes the activity.
 */
package com.evvodor.fireclash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Withdrawal2Activity extends AppCompatActivity {
	
	/**
	 * Shared by both requests: it is passed as request params, cleared after the package list
	 * arrives, and replaced by the parsed withdrawal response, whose status and message keys the
	 * listener reads.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Filled asynchronously by the token callback in initializeLogic. It stays empty if the asset
	 * cannot be read, and the withdrawal listener reads whatever value it holds when a success
	 * arrives.
	 */
	private String accessToken = "";
	private String accessTokenError = "";
	/**
	 * Taken from the project_id key of the service-account asset and used with accessToken to
	 * address the push notification.
	 */
	private String ProjectID = "";
	
	private HashMap<String, Object> notification_Map = new HashMap<>();
	private String tokenaccess = "";
	private String token = "";
	private String topic = "";
	/**
	 * Hold the last result or error text from the notification send; the error is also shown in
	 * textview1.
	 */
	private String onSuccess = "";
	private String onError = "";
	
	/**
	 * Package rows parsed from the GET response; each row needs type, amount and coins keys for
	 * the adapter.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	
	private LinearLayout linear3;
	private LinearLayout linear5;
	private ImageView imageview1;
	private LinearLayout linear4;
	private TextView textview1;
	private ListView listview2;
	
	/**
	 * The value under the url key is prefixed directly to each script name with no separator, so
	 * it must already end where a path segment can follow.
	 */
	private SharedPreferences url;
	private RequestNetwork get;
	private SharedPreferences userId;
	private RequestNetwork withdrawal;
	private SharedPreferences TokenSP;
	
	private RequestNetwork.RequestListener _get_request_listener;
	private RequestNetwork.RequestListener _withdrawal_request_listener;
	private OnCompleteListener msg_onCompleteListener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.withdrawal2);
		initialize(_savedInstanceState);
		// Runs before initializeLogic, so Firebase is set up before the token fetch and any later
		// notification send.
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear3 = findViewById(R.id.linear3);
		linear5 = findViewById(R.id.linear5);
		imageview1 = findViewById(R.id.imageview1);
		linear4 = findViewById(R.id.linear4);
		textview1 = findViewById(R.id.textview1);
		listview2 = findViewById(R.id.listview2);
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		get = new RequestNetwork(this);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		withdrawal = new RequestNetwork(this);
		TokenSP = getSharedPreferences("TokenSP", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				
			}
		});
		
		_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				try {
					// An empty JSON array leaves the list and its height untouched. Any other body
					// is parsed as a list of maps, and a parse or measurement failure is shown as
					// a message.
					if (!_response.equals("[]")) {
						list = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						listview2.setAdapter(new Listview2Adapter(list));
						((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
						ListAdapter adp = listview2.getAdapter();
						if (adp == null) {
							return;
						}
						// Measures every row at the list's current width with unbounded height, so
						// the list can be sized to show all rows without scrolling itself.
						int totalHeight = 0;
						int cnt = adp.getCount();
						for (int i = 0; i < cnt; i++) {
							View listItem = adp.getView(i, null, listview2);
							listItem.measure(
							    View.MeasureSpec.makeMeasureSpec(listview2.getWidth(), View.MeasureSpec.EXACTLY), 
							    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
							);
							totalHeight += listItem.getMeasuredHeight();
						}
						// There is one divider between each pair of rows. For example, 3 rows of
						// 200 px, a 2 px divider and density 2 give 600 + 4 + 40 = 644 px.
						int totalDividersHeight = listview2.getDividerHeight() * (cnt - 1);
						int extraPadding = (int) (20 * getResources().getDisplayMetrics().density);
						int finalHeight = totalHeight + totalDividersHeight + extraPadding;
						ViewGroup.LayoutParams params = listview2.getLayoutParams();
						params.height = finalHeight;
						listview2.setLayoutParams(params);
						listview2.requestLayout();
					}
				}catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
				// Clears whatever map currently refers to, including the params object the GET
				// just used.
				map.clear();
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				
			}
		};
		
		_withdrawal_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				try {
					// A body without a status key throws here and lands in the catch that shows
					// the exception message.
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Withdrawal Added Successfully.");
						
						notification_Map = new HashMap<>();
						
						notification_Map.put("title", "Withdrawal Added Successfully \uD83D\uDE00"); 
						notification_Map.put("body", "Withdrawal Added Successfully For Fire Clash."); 
						notification_Map.put("image", "null"); 
						notification_Map.put("sound", "none"); 
						notification_Map.put("extraData", ""); 
						notification_Map.put("priority", "high"); 
						
						// The notification goes to the device token saved under FcmToken. finish
						// runs in both callbacks, so the activity closes only after the send
						// reports back.
						FCMNotificationSender.sendNotification(notification_Map, "", TokenSP.getString("FcmToken", ""), ProjectID, accessToken, new FCMNotificationSender.onResponse() { public void onSuccess(String res) { onSuccess = res;finish(); } public void onError(String err) { onError = err;textview1.setText(onError);finish(); } });
					}
					else {
						// On failure the server's message text is shown and the dialog stays open
						// for another try.
						SketchwareUtil.showMessage(getApplicationContext(), map.get("message").toString());
					}
					map.clear();
				}catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				// Every transport failure reports the same connectivity message, whatever _message
				// holds.
				SketchwareUtil.showMessage(getApplicationContext(), "Please Check Internet Connection");
			}
		};
		
		msg_onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				final boolean _success = task.isSuccessful();
				final String _instanceIdToken = _success ? task.getResult().getToken() : null;
				
				if (task.getException() != null) {
					task.getException().getMessage();
				}
			}
		};
	}
	
	private void initializeLogic() {
		_setFontByNumber(textview1, 3);
		// Sends the GET with the still-empty map as params; the result arrives later in
		// _get_request_listener.
		get.setParams(map, 0);
		get.startRequestNetwork("GET", url.getString("url", "").concat("get_withdrawal_packages.php"), "", _get_request_listener);
		
		try {
			InputStream inputStream = getAssets().open("service-account.json");
			// The asset is read once into bytes so it can be consumed twice: once parsed here for
			// the project ID, and once handed to the token generator.
			byte[] serviceAccountBytes = SketchwareUtil.copyFromInputStream(inputStream).getBytes();
			inputStream.close();
			InputStream serviceAccountStream = new ByteArrayInputStream(serviceAccountBytes);
			String serviceAccountJson = SketchwareUtil.copyFromInputStream(serviceAccountStream);
			HashMap<String, Object> serviceMap = new Gson()
			.fromJson(serviceAccountJson, new TypeToken<HashMap<String, Object>>(){}.getType());
			ProjectID = serviceMap.get("project_id").toString();
			serviceAccountStream.close();
			InputStream dynamicTokenStream = new ByteArrayInputStream(serviceAccountBytes);
			AccessTokenGenerator.generateToken(dynamicTokenStream, new AccessTokenGenerator.onTokenResponse() {
				@Override
				public void onSuccess(String accessToken) {
					JsonObject jsonObject = JsonParser.parseString(accessToken).getAsJsonObject();
					if (jsonObject.has("access_token")) {
						// The qualified name is needed because the callback parameter accessToken
						// shadows the field.
						Withdrawal2Activity.this.accessToken = jsonObject.get("access_token").getAsString();
					}
					else {
						// A reply without access_token leaves this marker text as the token, and
						// the notification call then receives that text.
						Withdrawal2Activity.this.accessToken = "error getting accessToken";
					}
				}
				@Override
				public void onError(String err) {
					accessTokenError = err;
					SketchwareUtil.showMessage(getApplicationContext(), accessTokenError);
				}
			});
			// Closing a ByteArrayInputStream has no effect, so the generator can still read it if
			// it does so later.
			dynamicTokenStream.close();
		} catch (Exception e) {
			// Any failure reading or parsing the asset is only recorded here; ProjectID and
			// accessToken keep their prior values.
			accessTokenError = "Error: " + e.getMessage();
		}
		
		listview2.setVerticalScrollBarEnabled(false);
	}
	
	/**
	 * Maps a 1-based number to a bundled font asset. For example, 3 gives index 2,
	 * poppins_semi_bold.otf. Numbers outside 1 to 5 do nothing and fractions are truncated. A view
	 * that is not a TextView, or a font that fails to load, is swallowed by the empty catch.
	 */
	public void _setFontByNumber(final View _view, final double _number) {
		{
			final ArrayList<String> fonts = new ArrayList<String>();
			fonts.add("poppins_medium.otf"); // 1
			fonts.add("poppins_regular.otf"); // 2
			fonts.add("poppins_semi_bold.otf"); // 3
			fonts.add("quicksand_medium.ttf"); // 4
			fonts.add("work_sans.ttf"); // 5
			
			int index = (int)_number - 1;
			
			if (index < 0 || index >= fonts.size()) return;
			
			try {
				String fontName = fonts.get(index);
				Typeface ty = Typeface.createFromAsset(getAssets(), fontName);
				((TextView) _view).setTypeface(ty);
			} catch (Exception e) {
				
			}
		}
	}
	
	
	/**
	 * Builds a rectangle background with one radius per corner, in the order top-left, top-right,
	 * bottom-right, bottom-left, each given twice as x and y radii. For example, _shape(20, 20, 0,
	 * 0, ...) rounds only the top corners. Colors go through Color.parseColor, so they must be
	 * strings like #RRGGBB, and the stroke width is truncated to whole pixels.
	 */
	public void _shape(final double _radius1, final double _radius2, final double _radius3, final double _radius4, final String _color1, final String _color2, final double _width, final View _view) {
		android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
		shape.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		shape.setCornerRadii(new float[] { (float)_radius1,(float)_radius1,(float)_radius2,(float)_radius2,(float)_radius3,(float)_radius3,(float)_radius4,(float)_radius4 });
		shape.setColor(Color.parseColor(_color1));
		shape.setStroke((int)_width, Color.parseColor(_color2));
		_view.setBackground(shape);
	}
	
	/**
	 * Binds each package map to a withdrawal_view row and wires its card to the withdrawal dialog.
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
			// Reuses a recycled row when given one. Fonts, texts, image and click listener are
			// reapplied on every bind, so no stale data carries over.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.withdrawal_view, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final ImageView image = _view.findViewById(R.id.image);
			final TextView type = _view.findViewById(R.id.type);
			final TextView amount_coin = _view.findViewById(R.id.amount_coin);
			final TextView amount = _view.findViewById(R.id.amount);
			
			_setFontByNumber(type, 3);
			_setFontByNumber(amount, 3);
			_shape(15, 15, 15, 15, "#FFFFFF", "#FFFFFF", 0, linear1);
			type.setText(_data.get(_position).get("type").toString().toUpperCase());
			amount.setText(_data.get(_position).get("amount").toString().concat(" INR"));
			// Gson returns numbers from an untyped map as doubles, so they are parsed and cast to
			// long to drop the fraction. For example, coins 500.0 and amount 50.0 give 500 COINS =
			// 50 INR.
			amount_coin.setText(String.valueOf((long)(Double.parseDouble(_data.get(_position).get("coins").toString()))).concat(" COINS = ".concat(String.valueOf((long)(Double.parseDouble(_data.get(_position).get("amount").toString()))).concat(" INR"))));
			// Only the exact, case-sensitive type Upi gets the uptt image; every other type gets
			// red.
			if (_data.get(_position).get("type").toString().equals("Upi")) {
				image.setImageResource(R.drawable.uptt);
			}
			else {
				image.setImageResource(R.drawable.red);
			}
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					final AlertDialog dia = new AlertDialog.Builder(Withdrawal2Activity.this).create();
					View inflate = getLayoutInflater().inflate(R.layout.withdrawal_popup, null);
					// A transparent window background lets the rounded bg1 shape show as the
					// dialog outline.
					dia.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					dia.setView(inflate);
					//finding views
					final LinearLayout bg1 = (LinearLayout) inflate.findViewById(R.id.bg1);
					final LinearLayout bg2 = (LinearLayout) inflate.findViewById(R.id.bg2);
					final LinearLayout bg3 = (LinearLayout) inflate.findViewById(R.id.bg3);
					final LinearLayout textinputlayout1  = (LinearLayout) inflate.findViewById(R.id.textinputlayout1);
					final LinearLayout textinputlayout2  = (LinearLayout) inflate.findViewById(R.id.textinputlayout2);
					final CardView cardview1 = (CardView) inflate.findViewById(R.id.cardview1);
					final CardView cardview2 = (CardView) inflate.findViewById(R.id.cardview2);
					final CardView cardview3 = (CardView) inflate.findViewById(R.id.cardview3);
					TextView t1 = (TextView) inflate.findViewById(R.id.t1);
					t1.setText("Redeem Won Balance");
					final EditText ed1 = (EditText) inflate.findViewById(R.id.ed1);
					final EditText ed2 = (EditText) inflate.findViewById(R.id.ed2);
					Button CENCEL = (Button) inflate.findViewById(R.id.CENCEL);
					CENCEL.setText("CANCEL");
					Button NEXT = (Button) inflate.findViewById(R.id.NEXT);
					NEXT.setText("PROCEED");
					ed1.setFocusableInTouchMode(true);
					ed2.setFocusableInTouchMode(true);
					_setFontByNumber(ed1, 3);
					_setFontByNumber(ed2, 3);
					_setFontByNumber(t1, 3);
					_setFontByNumber(CENCEL, 3);
					_setFontByNumber(NEXT, 3);
					_shape(15, 15, 15, 15, "#FE0000", "#FE0000", 0, CENCEL);
					_shape(15, 15, 15, 15, "#6200EB", "#6200EB", 0, NEXT);
					_shape(20, 20, 20, 20, "#FFFFFF", "#FFFFFF", 0, bg1);
					_shape(20, 20, 0, 0, "#000000", "#000000", 0, bg2);
					
					NEXT.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							// Both fields must be non-empty, though whitespace alone passes this
							// check.
							if (ed1.getText().toString().equals("") || ed2.getText().toString().equals("")) {
								SketchwareUtil.showMessage(getApplicationContext(), "Please Fill All The Details.");
							}
							else {
								map.clear();
								map = new HashMap<>();
								map.put("withdrawer_name", ed1.getText().toString());
								map.put("upi_id", ed2.getText().toString());
								// Amount and type come from the tapped row through the captured
								// _position, not from user input.
								map.put("amount", _data.get(_position).get("amount").toString());
								map.put("withdrawal_type", _data.get(_position).get("type").toString());
								withdrawal.setParams(map, 0);
								// userId travels in the query string while the other fields go as
								// params; the outcome is handled by _withdrawal_request_listener.
								withdrawal.startRequestNetwork("POST", url.getString("url", "").concat("add_withdrawal.php?userId=".concat(userId.getString("userId", ""))), "", _withdrawal_request_listener);
							}
						}
					});
					
					CENCEL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							dia.dismiss();
							dia.setCancelable(true);
						}
					});
					dia.setCancelable(true);
					dia.show();
				}
			});
			
			return _view;
		}
	}
}
