package com.evvodor.fireclash;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

public class FetchUserMatchesActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout tab_layout;
	private ViewPager viewpager1;
	private ImageView imageview2;
	private TextView textview21;
	private LinearLayout linear15;
	private LinearLayout linear16;
	private LinearLayout linear17;
	private TextView textview18;
	private TextView textview19;
	private TextView textview20;
	
	private FragFragmentAdapter frag;
	private String status = "";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fetch_user_matches);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
		viewpager1 = (ViewPager) findViewById(R.id.viewpager1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview21 = (TextView) findViewById(R.id.textview21);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		linear16 = (LinearLayout) findViewById(R.id.linear16);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		textview18 = (TextView) findViewById(R.id.textview18);
		textview19 = (TextView) findViewById(R.id.textview19);
		textview20 = (TextView) findViewById(R.id.textview20);
		frag = new FragFragmentAdapter(getApplicationContext(), getSupportFragmentManager());
		
		viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageSelected(int _position) {
					if (_position == 0) {
						textview18.setTextColor(0xFFFFFFFF);
						textview19.setTextColor(0xFFBDBDBD);
						textview20.setTextColor(0xFFBDBDBD);
					}
					if (_position == 1) {
						textview18.setTextColor(0xFFBDBDBD);
						textview19.setTextColor(0xFFFFFFFF);
						textview20.setTextColor(0xFFBDBDBD);
					}
					if (_position == 2) {
						textview18.setTextColor(0xFFBDBDBD);
						textview19.setTextColor(0xFFBDBDBD);
						textview20.setTextColor(0xFFFFFFFF);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int _scrollState) {
					
				}
			});
		
		imageview2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					finish();
				}
			});
		
		linear15.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					viewpager1.setCurrentItem(0);
				}
			});
		
		linear16.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					viewpager1.setCurrentItem(1);
				}
			});
		
		linear17.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					viewpager1.setCurrentItem(2);
				}
			});
	}
	
	private void initializeLogic() {
		frag.setTabCount(3);
		viewpager1.setAdapter(frag);
		status = getIntent().getStringExtra("status");
		if (status.equals("ongoing")) {
			viewpager1.setCurrentItem(0);
		}
		if (status.equals("upcoming")) {
			viewpager1.setCurrentItem(1);
		}
		if (status.equals("result")) {
			viewpager1.setCurrentItem(2);
		}
		_setFontByNumber(textview21, 1);
		_setFontByNumber(textview18, 1);
		_setFontByNumber(textview19, 1);
		_setFontByNumber(textview20, 1);
	}
	
	public class FragFragmentAdapter extends FragmentStatePagerAdapter {
		
		Context context;
		int tabCount;
		
		public FragFragmentAdapter(Context context, FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
			this.context = context;
		}
		
		public void setTabCount(int tabCount){
			this.tabCount = tabCount;
		}
		
		@Override
		public int getCount() {
			return tabCount;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
		
		@Override
		public Fragment getItem(int position) {
			switch (position){
				case 0 : {
					return new FatchUserJoinedOngoingFragmentActivity();
				}
				
				case 1 : {
					return new FatchUserJoinedUpcomingFragmentActivity();
				}
				
				case 2 : {
					return new FatchUserJoinedResultsFragmentActivity();
				}
				
				default: {
					return new Fragment();
				}
			}
		}
	}
	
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
			Typeface mFont = Typeface.createFromAsset(getAssets(), _list.get(index));
			((TextView) _view).setTypeface(mFont);
			}
			catch (Exception e) {
			}
		
		}
	}
}
