package com.evvodor.fireclash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private TextView textview1;
	private TextView textview2;
	private EditText edittext1;
	private EditText edittext2;
	private Button button1;
	
	private SharedPreferences url;
	private SharedPreferences app_name;
	private SharedPreferences userId;
	private RequestNetwork login;
	private RequestNetwork.RequestListener _login_request_listener;
	
	private HashMap<String, Object> map = new HashMap<>();
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		edittext2 = (EditText) findViewById(R.id.edittext2);
		button1 = (Button) findViewById(R.id.button1);
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		app_name = getSharedPreferences("app_name", Activity.MODE_PRIVATE);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		login = new RequestNetwork(this);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edittext1.getText().toString().trim().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please enter your email");
					return;
				}
				if (edittext2.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please enter your password");
					return;
				}
				map = new HashMap<>();
				map.put("email", edittext1.getText().toString().trim());
				map.put("password", edittext2.getText().toString());
				login.setParams(map, 0);
				login.startRequestNetwork("POST", url.getString("url", "").concat("login.php"), "", _login_request_listener);
				map.clear();
			}
		});
		
		_login_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						userId.edit().putString("userId", map.get("userId").toString()).commit();
						i.setClass(getApplicationContext(), HomeActivity.class);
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
				SketchwareUtil.showMessage(getApplicationContext(), "Please Check Internet Connection");
			}
		};
	}
	
	private void initializeLogic() {
		url.edit().putString("url", getString(R.string.server_url)).commit();
		app_name.edit().putString("app_name", getString(R.string.app_name)).commit();
		textview1.setText(app_name.getString("app_name", ""));
		_setFontByNumber(textview1, 3);
		_setFontByNumber(textview2, 1);
		_setFontByNumber(button1, 3);
		button1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(20, 0xFF6200EA));
	}
	
	public void _setFontByNumber(final View _view, final double _number) {
		ArrayList<String> fonts = new ArrayList<>();
		fonts.add("poppins_medium.otf");
		fonts.add("poppins_regular.otf");
		fonts.add("poppins_semi_bold.otf");
		fonts.add("quicksand_medium.ttf");
		fonts.add("work_sans.ttf");
		int _index = (int) _number - 1;
		if (_index < 0 || _index >= fonts.size())
		return;
		try {
			final String _fontName = fonts.get(_index);
			final Typeface _typeface = Typeface.createFromAsset(getAssets(), _fontName);
			if (_view instanceof TextView) {
				((TextView)_view).setTypeface(_typeface);
			}
		} catch (Exception e) {
			return;
		}
	}
}
