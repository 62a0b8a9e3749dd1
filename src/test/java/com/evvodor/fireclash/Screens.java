package com.evvodor.fireclash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: a signed-in user, waiting for the stand-in's answers, and reading a screen. */
final class Screens {

	private Screens() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores what MainActivity's sign-in leaves behind for this user. */
	static void signedIn(String userId) {
		Context c = app();
		c.getSharedPreferences("url", Context.MODE_PRIVATE).edit().putString("url", c.getString(R.string.server_url)).commit();
		c.getSharedPreferences("app_name", Context.MODE_PRIVATE).edit().putString("app_name", c.getString(R.string.app_name)).commit();
		c.getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putString("userId", userId).commit();
	}

	/** Base urls where the server answers every script with an error page, or where nothing listens. */
	static final String ERROR_PAGES = "http://127.0.0.1:8080/missing/", NO_SERVER = "http://127.0.0.1:1/";

	static void serverAt(String base) {
		app().getSharedPreferences("url", Context.MODE_PRIVATE).edit().putString("url", base).commit();
	}

	/** Lets the answers to requests already sent arrive and run for the given time. */
	static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor("answers", () -> System.currentTimeMillis() > end);
	}

	/** Opens MatchhActivity as a tap on a Home category does: the category stored, its title passed. */
	static MatchhActivity matches(String category) {
		app().getSharedPreferences("cat", Context.MODE_PRIVATE).edit().putString("category", category).commit();
		return Robolectric.buildActivity(MatchhActivity.class, new Intent().putExtra("title", category)).setup().get();
	}

	/** Runs the main looper until the condition holds; HTTP answers arrive on it from other threads. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a withdraw screen holds the access token that it fetches when it starts. */
	static void waitForAccessToken(Activity screen) {
		waitFor("access token", () -> {
			try {
				Field token = screen.getClass().getDeclaredField("accessToken");
				token.setAccessible(true);
				return !((String) token.get(screen)).isEmpty();
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(toast()));
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the next activity the app started, as the system would; it must be the given one and registered. */
	static <T extends Activity> T open(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Assert.assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
		Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		Assert.assertNotNull(type.getSimpleName() + " not in the manifest", app().getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens a tab of HomeActivity through its bottom menu and returns the fragment its pager then shows. */
	static <T extends Fragment> T homeTab(HomeActivity home, int menuId, Class<T> page) {
		home.findViewById(menuId).performClick();
		ViewPager pager = home.findViewById(R.id.viewpager1);
		Object[] shown = new Object[1];
		waitFor(page.getSimpleName(), () -> {
			shown[0] = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
			return page.isInstance(shown[0]) && ((Fragment) shown[0]).getView() != null && ((Fragment) shown[0]).getView().isShown();
		});
		return page.cast(shown[0]);
	}

	/** The view of the fragment a ViewPager holds at this position. */
	static View page(ViewPager pager, int position) {
		return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	/** The item a list or grid shows at this position, or the one its adapter makes when it lies outside the screen. */
	static View row(AdapterView<?> list, int position) {
		waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null ? shown : list.getAdapter().getView(position, null, list);
	}

	/** Lays out every row of the list, as a screen tall enough would, and returns the rows that show a card. */
	static List<View> rows(ListView list) {
		shadowOf(list).populateItems();
		List<View> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (!texts(list.getChildAt(i)).isEmpty()) out.add(list.getChildAt(i));
		}
		return out;
	}

	/** The texts of the views that are shown, in layout order; an empty field shows its hint in brackets. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) out.add(text.getText().toString());
			else if (text.getHint() != null) out.add("[" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
