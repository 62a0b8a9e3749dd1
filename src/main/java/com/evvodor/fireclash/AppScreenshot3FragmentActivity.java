/*
 * Inflates app_screenshot3_fragment as a fragment's view, binds its layouts, image and text views,
 * and initializes Firebase with the fragment's context before handing the view back.
 */
package com.evvodor.fireclash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;

public class AppScreenshot3FragmentActivity extends Fragment {
	
	private LinearLayout linear1;
	private ImageView imageview1;
	private LinearLayout linear2;
	private TextView textview1;
	private TextView textview3;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) { 
		// The container is passed only for layout params; with attachToRoot false the fragment
		// manager, not this call, attaches the view.
		View _view =  _inflater.inflate(R.layout.app_screenshot3_fragment, _container, false);
		// Lookups run against the inflated view because the fragment's view is not yet in the
		// activity's hierarchy.
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
		imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
		linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
		textview1 = (TextView) _view.findViewById(R.id.textview1);
		textview3 = (TextView) _view.findViewById(R.id.textview3);
	}
	
	private void initializeLogic() {
	}
}
