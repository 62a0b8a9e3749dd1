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

public class AnnouncementActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ImageView imageview1;
	private TextView textview1;
	private TextView textview2;
	
	private RequestNetwork get;
	private RequestNetwork.RequestListener _get_request_listener;
	private SharedPreferences url;
	
	private HashMap<String, Object> map = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.announcement);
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
		get = new RequestNetwork(this);
		url = getSharedPreferences("url", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		_get_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					map = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (map.get("status").toString().equals("success")) {
						textview2.setText(map.get("text").toString());
					}
					else {
						textview2.setText("No announcement");
					}
					map.clear();
				} catch (Exception e) {
					textview2.setText("No announcement");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		get.setParams(map, 0);
		get.startRequestNetwork("GET", url.getString("url", "").concat("get_home_announcement.php"), "", _get_request_listener);
	}
}
