package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String pref(String name) {
		return Screens.app().getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, null);
	}

	@Test
	public void signInChecksFieldsAndOpensHome() {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("http://127.0.0.1:8080/", pref("url"));
		assertEquals("Fire Clash", pref("app_name"));
		assertEquals("Fire Clash", ((TextView) main.findViewById(R.id.textview1)).getText().toString());
		EditText email = main.findViewById(R.id.edittext1), password = main.findViewById(R.id.edittext2);
		main.findViewById(R.id.button1).performClick();
		assertEquals("Please enter your email", Screens.toast());
		email.setText("player.one@example.com");
		main.findViewById(R.id.button1).performClick();
		assertEquals("Please enter your password", Screens.toast());
		password.setText("wrong");
		main.findViewById(R.id.button1).performClick();
		Screens.waitForToast("Invalid email or password");
		assertNull(pref("userId"));
		assertFalse(main.isFinishing());
		password.setText("secret123");
		main.findViewById(R.id.button1).performClick();
		Screens.waitFor("sign-in", main::isFinishing);
		assertEquals("1", pref("userId"));
		Screens.open(HomeActivity.class);
	}
}
