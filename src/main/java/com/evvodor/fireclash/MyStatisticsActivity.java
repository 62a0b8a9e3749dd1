package com.evvodor.fireclash;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class MyStatisticsActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear3;
	private TextView textview2;
	private TextView Matches_played_0;
	private TextView textview3;
	private TextView Total_kill_0;
	private TextView textview4;
	private TextView Win_amount_0;
	
	private RequestNetwork get_user;
	private RequestNetwork.RequestListener _get_user_request_listener;
	private SharedPreferences url;
	private SharedPreferences userId;
	
	private HashMap<String, Object> map = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.my_statistics);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		textview2 = (TextView) findViewById(R.id.textview2);
		Matches_played_0 = (TextView) findViewById(R.id.Matches_played_0);
		textview3 = (TextView) findViewById(R.id.textview3);
		Total_kill_0 = (TextView) findViewById(R.id.Total_kill_0);
		textview4 = (TextView) findViewById(R.id.textview4);
		Win_amount_0 = (TextView) findViewById(R.id.Win_amount_0);
		get_user = new RequestNetwork(this);
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		userId = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		_get_user_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					map = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						Matches_played_0.setText(String.valueOf((long)(Double.parseDouble(map.get("matches_played").toString()))));
						Total_kill_0.setText(String.valueOf((long)(Double.parseDouble(map.get("total_kills").toString()))));
						Win_amount_0.setText(String.valueOf((long)(Double.parseDouble(map.get("winning_balance").toString()))));
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), map.get("msg").toString());
					}
					map.clear();
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		get_user.setParams(map, 0);
		get_user.startRequestNetwork("GET", url.getString("url", "").concat("get_user.php?userId=".concat(userId.getString("userId", ""))), "", _get_user_request_listener);
	}
}
