/*
 * Shows a support contact screen whose rows are filled from a server reply. onCreate binds the
 * views and click handlers in initialize, then initializeLogic opens a blocking loading dialog,
 * applies fonts and sends one GET request to the stored base address plus
 * "get_contact_details.php". The response listener parses the JSON body with Gson, writes each
 * non-blank field into its text view and shows or hides that field's row, and both listener
 * callbacks close the loading dialog. The icon handlers read the text views at click time, so they
 * act on whatever the reply wrote, or on the text set in the layout if nothing was written.
 */
package com.evvodor.fireclash;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CoustomerSupportActivity extends AppCompatActivity {
	
	/**
	 * Empty parameter map handed to the request before it is sent; nothing is ever put into it.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	
	private LinearLayout linear3;
	private ScrollView vscroll1;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear4;
	private LinearLayout linear2;
	private View view8;
	private LinearLayout linear6;
	private View view9;
	private LinearLayout linear8;
	private View view10;
	private LinearLayout linear10;
	private View view11;
	private LinearLayout linear12;
	private View view12;
	private LinearLayout linear14;
	private View view13;
	private LinearLayout linear18;
	private View view14;
	private TextView address_h;
	private TextView add_india;
	private TextView phone_h;
	private TextView phone_txt;
	private ImageView imageview3;
	private TextView email_h;
	private TextView email_txt;
	private ImageView imageview5;
	private TextView instagram_h;
	private TextView instagram_txt;
	private ImageView imageview6;
	private TextView telegram_h;
	private TextView telegram_txt;
	private ImageView imageview8;
	private TextView Street_h;
	private TextView Street_txt;
	private TextView time_h;
	private TextView time_txt;
	
	/**
	 * Shared by the WhatsApp and Telegram handlers; each sets both action and data before starting
	 * it, so values left by the other handler are overwritten.
	 */
	private Intent openIntent = new Intent();
	/**
	 * Preferences file "url", read once for its "url" key, which holds the server base address.
	 */
	private SharedPreferences url;
	private RequestNetwork get;
	private RequestNetwork.RequestListener _get_request_listener;
	/**
	 * Created lazily by _Custom_Loading on the first show and reused for later shows; null until
	 * then.
	 */
	private ProgressDialog coreprog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.coustomer_support);
		// initialize must run before initializeLogic, because initializeLogic uses the bound
		// views, the preferences and the request object that initialize creates.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear3 = findViewById(R.id.linear3);
		vscroll1 = findViewById(R.id.vscroll1);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		linear4 = findViewById(R.id.linear4);
		linear2 = findViewById(R.id.linear2);
		view8 = findViewById(R.id.view8);
		linear6 = findViewById(R.id.linear6);
		view9 = findViewById(R.id.view9);
		linear8 = findViewById(R.id.linear8);
		view10 = findViewById(R.id.view10);
		linear10 = findViewById(R.id.linear10);
		view11 = findViewById(R.id.view11);
		linear12 = findViewById(R.id.linear12);
		view12 = findViewById(R.id.view12);
		linear14 = findViewById(R.id.linear14);
		view13 = findViewById(R.id.view13);
		linear18 = findViewById(R.id.linear18);
		view14 = findViewById(R.id.view14);
		address_h = findViewById(R.id.address_h);
		add_india = findViewById(R.id.add_india);
		phone_h = findViewById(R.id.phone_h);
		phone_txt = findViewById(R.id.phone_txt);
		imageview3 = findViewById(R.id.imageview3);
		email_h = findViewById(R.id.email_h);
		email_txt = findViewById(R.id.email_txt);
		imageview5 = findViewById(R.id.imageview5);
		instagram_h = findViewById(R.id.instagram_h);
		instagram_txt = findViewById(R.id.instagram_txt);
		imageview6 = findViewById(R.id.imageview6);
		telegram_h = findViewById(R.id.telegram_h);
		telegram_txt = findViewById(R.id.telegram_txt);
		imageview8 = findViewById(R.id.imageview8);
		Street_h = findViewById(R.id.Street_h);
		Street_txt = findViewById(R.id.Street_txt);
		time_h = findViewById(R.id.time_h);
		time_txt = findViewById(R.id.time_txt);
		url = getSharedPreferences("url", MODE_PRIVATE);
		get = new RequestNetwork(this);
		
		// Back arrow: closes this screen only.
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				openIntent.setAction(Intent.ACTION_VIEW);
				openIntent.setData(Uri.parse("https://wa.me/".concat(phone_txt.getText().toString().concat("?text=Hi"))));
				startActivity(openIntent);
			}
		});
		
		imageview5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Trimmed so stray spaces from the reply don't reach the mailto address;
				// ACTION_SENDTO with a mailto URI resolves only to apps handling that scheme, and
				// when none exists a message is shown instead of letting the exception escape.
				String to = email_txt.getText().toString().trim();
				Intent email = new Intent(Intent.ACTION_SENDTO);
				email.setData(Uri.parse("mailto:" + to));
				email.putExtra(Intent.EXTRA_SUBJECT, "Customer Support");
				email.putExtra(Intent.EXTRA_TEXT, "");
				try {
					startActivity(Intent.createChooser(email, "Send Email"));
				} catch (ActivityNotFoundException ex) {
					SketchwareUtil.showMessage(getApplicationContext(), "No email app found!");
				}
			}
		});
		
		imageview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// An empty username is rejected with a message; otherwise the _u link is first
				// aimed at the app package and, if starting it throws, the same username is opened
				// as a web profile.
				String username = instagram_txt.getText().toString().trim();
				if (!username.isEmpty()) {
					
					Uri uri = Uri.parse("http://instagram.com/_u/" + username);
					Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
					instagramIntent.setPackage("com.instagram.android");
					
					try {
						startActivity(instagramIntent);
					} catch (Exception e) {
						// Instagram app not installed: fall back to the browser
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://instagram.com/" + username)
						);
						startActivity(browserIntent);
					}
					
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid Instagram username!");
				}
			}
		});
		
		imageview8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				openIntent.setAction(Intent.ACTION_VIEW);
				openIntent.setData(Uri.parse("https://t.me/".concat(telegram_txt.getText().toString())));
				startActivity(openIntent);
			}
		});
		
		// Handles the contact-details reply, parsing _param2 as the JSON body. Any exception in
		// parsing or view updates is logged and shown as "Error: " plus its message, and the
		// finally block closes the loading dialog on every path through onResponse.
		_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
					HashMap<String, Object> responseMap = gson.fromJson(_param2, type);
					
					// Accepted only when the body is a JSON object with a "status" key; a body
					// that parses to null or lacks the key shows "Invalid response from server".
					if (responseMap != null && responseMap.containsKey("status")) {
						Object status = responseMap.get("status");
						if (status.toString().equals("success")) {
							Object dataObj = responseMap.get("data");
							
							// Gson turns a nested JSON object into a Map, so this checks that
							// "data" was an object; an array, a string or a missing "data" falls
							// through to the format message.
							if (dataObj instanceof Map) {
								Map<String, Object> data = (Map<String, Object>) dataObj;

								// All seven rows follow one rule: a present, non-null value that
								// is not blank after trimming is written to its text view and its
								// row shown; a missing, null or blank value hides the row. For
								// example "address": "   " trims to empty and hides linear2.
								if (data.containsKey("address") && data.get("address") != null) {
									String value = data.get("address").toString().trim();
									if (!value.isEmpty()) {
										add_india.setText(value);
										linear2.setVisibility(View.VISIBLE);
									} else {
										linear2.setVisibility(View.GONE);
									}
								} else {
									linear2.setVisibility(View.GONE);
								}
								

								// The value written to phone_txt here is what the WhatsApp handler
								// reads later.
								if (data.containsKey("phone") && data.get("phone") != null) {
									String value = data.get("phone").toString().trim();
									if (!value.isEmpty()) {
										phone_txt.setText(value);
										linear6.setVisibility(View.VISIBLE);
									} else {
										linear6.setVisibility(View.GONE);
									}
								} else {
									linear6.setVisibility(View.GONE);
								}
								

								// email_txt feeds the mailto handler.
								if (data.containsKey("email") && data.get("email") != null) {
									String value = data.get("email").toString().trim();
									if (!value.isEmpty()) {
										email_txt.setText(value);
										linear8.setVisibility(View.VISIBLE);
									} else {
										linear8.setVisibility(View.GONE);
									}
								} else {
									linear8.setVisibility(View.GONE);
								}
								
								// instagram_txt feeds the profile handler, which trims it again.
								if (data.containsKey("instagram") && data.get("instagram") != null) {
									String value = data.get("instagram").toString().trim();
									if (!value.isEmpty()) {
										instagram_txt.setText(value);
										linear10.setVisibility(View.VISIBLE);
									} else {
										linear10.setVisibility(View.GONE);
									}
								} else {
									linear10.setVisibility(View.GONE);
								}
								

								// telegram_txt feeds the t.me handler.
								if (data.containsKey("telegram") && data.get("telegram") != null) {
									String value = data.get("telegram").toString().trim();
									if (!value.isEmpty()) {
										telegram_txt.setText(value);
										linear12.setVisibility(View.VISIBLE);
									} else {
										linear12.setVisibility(View.GONE);
									}
								} else {
									linear12.setVisibility(View.GONE);
								}

								if (data.containsKey("street") && data.get("street") != null) {
									String value = data.get("street").toString().trim();
									if (!value.isEmpty()) {
										Street_txt.setText(value);
										linear14.setVisibility(View.VISIBLE);
									} else {
										linear14.setVisibility(View.GONE);
									}
								} else {
									linear14.setVisibility(View.GONE);
								}

								if (data.containsKey("time") && data.get("time") != null) {
									String value = data.get("time").toString().trim();
									if (!value.isEmpty()) {
										time_txt.setText(value);
										linear18.setVisibility(View.VISIBLE);
									} else {
										linear18.setVisibility(View.GONE);
									}
								} else {
									linear18.setVisibility(View.GONE);
								}
								
							} else {
								SketchwareUtil.showMessage(getApplicationContext(), "Invalid data format received");
							}
						} else {
							// Any status other than exactly "success" lands here, so "Success"
							// counts as a failure; the server's "message" value is shown if that
							// key exists, otherwise "Operation failed".
							String errorMsg = "Operation failed";
							if (responseMap.containsKey("message")) {
								errorMsg = responseMap.get("message").toString();
							}
							SketchwareUtil.showMessage(getApplicationContext(), errorMsg);
						}
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Invalid response from server");
					}

				} catch (Exception e) {
					e.printStackTrace();
					SketchwareUtil.showMessage(getApplicationContext(), "Error: " + e.getMessage());
					
				} finally {
					
					_Custom_Loading(false);
					
				}
			}
			
			// A failed request only closes the loading dialog; no message is shown and every row
			// keeps its layout state.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				_Custom_Loading(false);
			}
		};
	}
	
	/**
	 * Shows the loading dialog before starting the request, so coreprog already exists when a
	 * callback dismisses it.
	 */
	private void initializeLogic() {
		// The dialog is non-cancelable, so only the request callbacks or onDestroy close it.
		_Custom_Loading(true);
		// The title uses font 3 and every header and value uses font 1; see _setFontByNumber for
		// the list.
		_setFontByNumber(textview1, 3);
		_setFontByNumber(address_h, 1);
		_setFontByNumber(phone_h, 1);
		_setFontByNumber(email_h, 1);
		_setFontByNumber(instagram_h, 1);
		_setFontByNumber(telegram_h, 1);
		_setFontByNumber(Street_h, 1);
		_setFontByNumber(time_h, 1);
		_setFontByNumber(add_india, 1);
		_setFontByNumber(phone_txt, 1);
		_setFontByNumber(email_txt, 1);
		_setFontByNumber(instagram_txt, 1);
		_setFontByNumber(telegram_txt, 1);
		_setFontByNumber(Street_txt, 1);
		_setFontByNumber(time_txt, 1);
		get.setParams(map, 0);
		// The stored base is joined directly to the endpoint name with no separator added, so it
		// needs its own trailing slash to form a valid path.
		get.startRequestNetwork("GET", url.getString("url", "").concat("get_contact_details.php"), "", _get_request_listener);
		vscroll1.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog if the screen goes away before a reply, such as when back is
		// pressed, so its window is not left attached to a destroyed activity.
		_Custom_Loading(false);
	}
	
	/**
	 * Maps a 1-based font number to an asset file in list order: 1 poppins_medium, 2
	 * poppins_regular, 3 poppins_semi_bold, 4 quicksand_medium, 5 work_sans. The double is
	 * truncated, so 3.7 selects 3.
	 */
	public void _setFontByNumber(final View _view, final double _index) {
		ArrayList<String> fonts = new ArrayList<>();
		
		fonts.add("poppins_medium.otf");
		fonts.add("poppins_regular.otf");
		fonts.add("poppins_semi_bold.otf");
		fonts.add("quicksand_medium.ttf");
		fonts.add("work_sans.ttf");
		
		// font numbers are 1-based
		int idx = (int) _index - 1;
		// Out-of-range numbers do nothing: 0 gives idx -1 and 6 gives idx 5, both skipped, leaving
		// the view's current typeface.
		if (idx >= 0 && idx < fonts.size()) {
			// A missing asset, or a view that is not a TextView, throws inside this block and is
			// swallowed, so the view keeps its typeface.
			try {
				String fontName = fonts.get(idx);
				Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
				((TextView) _view).setTypeface(typeface);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * true creates the dialog once and shows it; false dismisses it only if it was ever created,
	 * so hiding before any show does nothing.
	 */
	public void _Custom_Loading(final boolean _show) {
		if(_show) {
			if(coreprog == null) {
				coreprog = new ProgressDialog(CoustomerSupportActivity.this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// requestWindowFeature has to be called before the dialog is first shown, which is
				// why it sits in the one-time creation block.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// Each show inflates a fresh loading layout with a white background of 100-pixel
			// corner radius and sets it as the dialog content after show, in place of the standard
			// progress view.
			coreprog.setMessage(null);
			coreprog.show();
			View loadingView =
			getLayoutInflater().inflate(R.layout.loading, null);
			LinearLayout linearbase = loadingView.findViewById(R.id.linear_base);
			GradientDrawable g = new GradientDrawable();
			g.setColor(Color.parseColor("#FFFFFF"));
			g.setCornerRadius(100);
			linearbase.setBackground(g);
			coreprog.setContentView(loadingView);
		}
		else {
			if(coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
}
