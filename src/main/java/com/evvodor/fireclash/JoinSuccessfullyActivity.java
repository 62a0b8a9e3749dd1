/*
 * Confirmation screen shown after joining a match. It displays the title passed in the
 * "match_title" extra, sets fonts and a rounded button background, and on a button press opens the
 * home screen and finishes itself.
 */
package com.evvodor.fireclash;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

public class JoinSuccessfullyActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private ImageView imageview1;
	private TextView textview1;
	private TextView textview2;
	private Button button1;
	
	private Intent i = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.join_successfully);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		button1 = (Button) findViewById(R.id.button1);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), HomeActivity.class);
				startActivity(i);
				// Finishing removes this screen from the back stack, so pressing back on the home
				// screen does not return here.
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		_setFontByNumber(textview1, 1);
		// Index 3 selects poppins_semi_bold.otf; the button gets it too because Button is a
		// TextView subclass.
		_setFontByNumber(textview2, 3);
		_setFontByNumber(button1, 3);
		button1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(20, 0xFF8BD9C3));
		// If the extra is absent, `getStringExtra` returns null and the text view shows empty
		// text.
		textview1.setText(getIntent().getStringExtra("match_title"));
	}
	
	
	/**
	 * Same 1-based font picker as on the home screen: out-of-range numbers and asset errors leave
	 * the view unchanged.
	 */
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
