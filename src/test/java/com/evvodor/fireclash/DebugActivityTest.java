/*
 * Checks the debug screen when it is given an "error" extra: it shows the text, copies it to the
 * clipboard with a toast, and on close finishes and kills the process. Without the extra it shows
 * a fixed fallback message.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

	@Test
	public void showsCopiesAndCloses() {
		// Multi-line text with a tab, shaped like a stack trace, checks that the line breaks are
		// shown as given.
		String error = "java.lang.IllegalStateException: boom\n\tat com.evvodor.fireclash.HomeActivity.onCreate";
		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, new Intent().putExtra("error", error)).setup().get();
		TextView text = debug.findViewById(R.id.debugErrorText);
		assertEquals(error, text.getText().toString());
		assertTrue(text.isShown());

		// Copying is checked through the system clipboard service, whose first clip item must
		// equal the shown text.
		debug.findViewById(R.id.debugCopyButton).performClick();
		ClipboardManager clipboard = (ClipboardManager) Screens.app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(error, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Error copied successfully!", Screens.toast());

		debug.findViewById(R.id.debugCloseButton).performClick();
		assertTrue(debug.isFinishing());
		// Close both finishes the activity and kills the process, which Robolectric only records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void missingErrorShowsFallbackText() {
		// Built with no extras, so the intent carries no "error" value and the fallback text
		// appears.
		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
		assertEquals("No error message was provided.\n\nThe crash handler may not have supplied the error text.",
				((TextView) debug.findViewById(R.id.debugErrorText)).getText().toString());
	}
}
