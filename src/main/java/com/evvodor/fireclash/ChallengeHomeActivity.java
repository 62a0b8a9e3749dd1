/*
 * Hosts three challenge pages in a ViewPager driven by a custom row of tab labels, plus a search
 * bar that can be shown and hidden. onCreate binds the views and listeners first, then
 * initializeLogic sets fonts, styles the search bar, sets the adapter's tab count to 3 and
 * attaches it. Tapping a tab moves the pager and plays a shrink-and-grow animation whose second
 * half is scheduled on a shared Timer, while the page-change listener recolours the labels.
 * onDestroy cancels that Timer.
 */
package com.evvodor.fireclash;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import java.util.Timer;
import java.util.TimerTask;

public class ChallengeHomeActivity extends AppCompatActivity {
	
	/**
	 * Shared by every _FadeOut call to schedule the grow-back; once cancelled in onDestroy it
	 * accepts no new tasks.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout bg1;
	private LinearLayout top_header_ly;
	private LinearLayout search_bar_main_ly;
	private LinearLayout main_tab_ly;
	private ViewPager viewpager1;
	private LinearLayout main_bt_nav_ly;
	private ImageView back;
	private TextView title_txt;
	private LinearLayout gap_ly;
	private ImageView search;
	private ImageView time;
	private ImageView notification;
	private LinearLayout search_bar_ly;
	private ImageView search_bar_im;
	private EditText search_ed;
	private ImageView search_bar_can_img;
	private LinearLayout ongoing_tab_ly;
	private LinearLayout my_contest_tab_ly;
	private LinearLayout result_tab_ly;
	private TextView ongoing_txt;
	private TextView my_contest_txt;
	private TextView results_txt;
	private LinearLayout leaderboard_nv_ly;
	private LinearLayout refresh_nv_ly;
	private LinearLayout create_contest_nv_ly;
	private LinearLayout friends_nv_ly;
	private ImageView leaderboard;
	private TextView leaderboard_txt;
	private ImageView refresh;
	private TextView refresh_txt;
	private ImageView create_contest;
	private TextView create_contest_txt;
	private ImageView friends;
	private TextView friends_txt;
	
	/**
	 * Holds only the most recently scheduled _FadeOut task.
	 */
	private TimerTask t;
	private FragFragmentAdapter frag;
	/**
	 * Created lazily by _Custom_Loading and reused on later calls.
	 */
	private ProgressDialog coreprog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.challenge_home);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		bg1 = (LinearLayout) findViewById(R.id.bg1);
		top_header_ly = (LinearLayout) findViewById(R.id.top_header_ly);
		search_bar_main_ly = (LinearLayout) findViewById(R.id.search_bar_main_ly);
		main_tab_ly = (LinearLayout) findViewById(R.id.main_tab_ly);
		viewpager1 = (ViewPager) findViewById(R.id.viewpager1);
		main_bt_nav_ly = (LinearLayout) findViewById(R.id.main_bt_nav_ly);
		back = (ImageView) findViewById(R.id.back);
		title_txt = (TextView) findViewById(R.id.title_txt);
		gap_ly = (LinearLayout) findViewById(R.id.gap_ly);
		search = (ImageView) findViewById(R.id.search);
		time = (ImageView) findViewById(R.id.time);
		notification = (ImageView) findViewById(R.id.notification);
		search_bar_ly = (LinearLayout) findViewById(R.id.search_bar_ly);
		search_bar_im = (ImageView) findViewById(R.id.search_bar_im);
		search_ed = (EditText) findViewById(R.id.search_ed);
		search_bar_can_img = (ImageView) findViewById(R.id.search_bar_can_img);
		ongoing_tab_ly = (LinearLayout) findViewById(R.id.ongoing_tab_ly);
		my_contest_tab_ly = (LinearLayout) findViewById(R.id.my_contest_tab_ly);
		result_tab_ly = (LinearLayout) findViewById(R.id.result_tab_ly);
		ongoing_txt = (TextView) findViewById(R.id.ongoing_txt);
		my_contest_txt = (TextView) findViewById(R.id.my_contest_txt);
		results_txt = (TextView) findViewById(R.id.results_txt);
		leaderboard_nv_ly = (LinearLayout) findViewById(R.id.leaderboard_nv_ly);
		refresh_nv_ly = (LinearLayout) findViewById(R.id.refresh_nv_ly);
		create_contest_nv_ly = (LinearLayout) findViewById(R.id.create_contest_nv_ly);
		friends_nv_ly = (LinearLayout) findViewById(R.id.friends_nv_ly);
		leaderboard = (ImageView) findViewById(R.id.leaderboard);
		leaderboard_txt = (TextView) findViewById(R.id.leaderboard_txt);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh_txt = (TextView) findViewById(R.id.refresh_txt);
		create_contest = (ImageView) findViewById(R.id.create_contest);
		create_contest_txt = (TextView) findViewById(R.id.create_contest_txt);
		friends = (ImageView) findViewById(R.id.friends);
		friends_txt = (TextView) findViewById(R.id.friends_txt);
		// Built here but attached only in initializeLogic, after its tab count is set.
		frag = new FragFragmentAdapter(getApplicationContext(), getSupportFragmentManager());
		
		viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
				
			}
			
			// Runs for swipes and for setCurrentItem calls that change the page: the selected
			// label turns white (0xFFFFFFFF) and the other two grey (0xFFBDBDBD), with 0 ongoing,
			// 1 my contests and 2 results.
			@Override
			public void onPageSelected(int _position) {
				if (_position == 0) {
					ongoing_txt.setTextColor(0xFFFFFFFF);
					my_contest_txt.setTextColor(0xFFBDBDBD);
					results_txt.setTextColor(0xFFBDBDBD);
				}
				if (_position == 1) {
					ongoing_txt.setTextColor(0xFFBDBDBD);
					my_contest_txt.setTextColor(0xFFFFFFFF);
					results_txt.setTextColor(0xFFBDBDBD);
				}
				if (_position == 2) {
					ongoing_txt.setTextColor(0xFFBDBDBD);
					my_contest_txt.setTextColor(0xFFBDBDBD);
					results_txt.setTextColor(0xFFFFFFFF);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int _scrollState) {
				
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The search bar container starts GONE (see initializeLogic) and is toggled only
				// by these two icons.
				search_bar_main_ly.setVisibility(View.VISIBLE);
			}
		});
		
		search_bar_can_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				search_bar_main_ly.setVisibility(View.GONE);
			}
		});
		
		ongoing_tab_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Each tab only selects its page; the label colours change through onPageSelected,
				// not here.
				viewpager1.setCurrentItem(0);
				_FadeOut(ongoing_tab_ly, 100);
			}
		});
		
		my_contest_tab_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager1.setCurrentItem(1);
				_FadeOut(my_contest_tab_ly, 100);
			}
		});
		
		result_tab_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager1.setCurrentItem(2);
				_FadeOut(result_tab_ly, 100);
			}
		});
	}
	
	private void initializeLogic() {
		// Font numbers are 1-based into _setFontByNumber's list: 4 is quicksand_medium.ttf, 3
		// poppins_semi_bold.otf, 2 poppins_regular.otf, 1 poppins_medium.otf.
		_setFontByNumber(ongoing_txt, 4);
		_setFontByNumber(my_contest_txt, 4);
		_setFontByNumber(results_txt, 4);
		_setFontByNumber(title_txt, 3);
		_setFontByNumber(leaderboard_txt, 2);
		_setFontByNumber(refresh_txt, 2);
		_setFontByNumber(create_contest_txt, 2);
		_setFontByNumber(friends_txt, 2);
		_setFontByNumber(search_ed, 1);
		// Rounds all four corners of the search field by 50 px on a white fill; a stroke width of
		// 0 draws no border.
		_shape(50, 50, 50, 50, "#FFFFFF", "#FFFFFF", 0, search_bar_ly);
		search_bar_main_ly.setVisibility(View.GONE);
		// Must come before setAdapter: getCount returns tabCount, which is 0 until set, so the
		// pager would have no pages.
		frag.setTabCount(3);
		viewpager1.setAdapter(frag);
		viewpager1.setCurrentItem(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any grow-back still pending from _FadeOut so it does not run after the activity
		// is destroyed.
		_timer.cancel();
	}
	
	/**
	 * Same 1-based lookup as in the tutorial screen: the number is truncated to int, values
	 * outside 1..5 do nothing, and a failed asset load or a non-TextView cast is silently ignored.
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
	
	
	/**
	 * Given a single target value, the ObjectAnimator animates the named float property from its
	 * current value to that value over _duration milliseconds.
	 */
	public void _Animator(final View _view, final String _propertyName, final double _values, final double _duration) {
		ObjectAnimator a = new ObjectAnimator();
		a.setTarget(_view);
		a.setPropertyName(_propertyName);
		a.setFloatValues((float)_values);
		a.setDuration((long)_duration);
		a.start();
	}
	
	
	/**
	 * Shrinks the view to zero on both axes over 200 ms, then after _Delay_ms schedules a 200 ms
	 * return to full size; the timer thread posts that step to the UI thread because views must be
	 * changed there. With the tabs' delay of 100, the grow-back starts halfway through the shrink.
	 */
	public void _FadeOut(final View _view, final double _Delay_ms) {
		_Animator(_view, "scaleX", 0, 200);
		_Animator(_view, "scaleY", 0, 200);
		t = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_Animator(_view, "scaleX", 1, 200);
						_Animator(_view, "scaleY", 1, 200);
					}
				});
			}
		};
		_timer.schedule(t, (int)(_Delay_ms));
	}
	
	
	/**
	 * true shows a non-cancellable, untitled dialog with a transparent window whose content is
	 * replaced by a freshly inflated loading layout on a white, 100 px-rounded background; false
	 * dismisses it if it was ever created.
	 */
	public void _Custom_Loading(final boolean _state) {
		if (_state)  {
				
			if (coreprog==null){
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
			
				// Window features can only be requested before the dialog's content is set, so
				// this is done once at creation.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			} 
			coreprog.setMessage(null);
			coreprog.show();
			View loadingView = getLayoutInflater().inflate(R.layout.loading,null);
			LinearLayout linearbase = loadingView.findViewById(R.id.linear_base);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#FFFFFF"));
			gd.setCornerRadius(100);
			linearbase.setBackground(gd);
			coreprog.setContentView(loadingView);
		}else{
			if (coreprog!=null){
				coreprog.dismiss();
			}
		}
	}
	
	
	/**
	 * Radii go clockwise from top-left, each repeated for x and y, giving the eight-value array
	 * GradientDrawable expects; Color.parseColor throws IllegalArgumentException on an unparseable
	 * colour string.
	 */
	public void _shape(final double _tlp, final double _trp, final double _brp, final double _blp, final String _color1, final String _color2, final double _size, final View _view) {
		GradientDrawable gd=new GradientDrawable();
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setCornerRadii(new float[] {(float)_tlp,(float)_tlp,(float)_trp,(float)_trp,(float)_brp,(float)_brp,(float)_blp,(float)_blp});
			gd.setColor(Color.parseColor(_color1));
			gd.setStroke((int)_size,Color.parseColor(_color2));
			_view.setBackground(gd);
	}
	
	
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeclr) {
	}
	
	/**
	 * getItem creates a fresh fragment per position, which FragmentStatePagerAdapter saves and
	 * rebuilds as pages leave and re-enter; any position past 2 gets an empty Fragment, and
	 * getPageTitle is blank since the labels come from the custom tab row.
	 */
	public class FragFragmentAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
		Context context;
		int tabCount;
		public void setTabCount(int count){
		    tabCount = count;
		}
		public FragFragmentAdapter(Context c, FragmentManager fm) {
		    super(fm);
		    context = c;
		
		}
		@Override
		public int getCount() {return tabCount;}
		@Override
		public CharSequence getPageTitle(int position) {return "";}
		@Override
		public Fragment getItem(int position) {
		    if(position == 0){return new OngoingChallengeFragmentActivity();}
		    if(position == 1){return new MyContestChallengeFragmentActivity();}
		    if(position == 2){return new ResultsChallengeFragmentActivity();}
		return new Fragment();
		}
	}
	
}
