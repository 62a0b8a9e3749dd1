/*
 * Calls the process-wide default uncaught exception handler directly with a made-up exception on
 * the main thread. It then checks that the handler started a new-task activity whose "error" extra
 * holds the exception line and its stack trace, and that it killed the process. Last, the debug
 * screen opened from that intent must show the same text.
 */
package com.evvodor.fireclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void uncaughtExceptionOpensDebugActivityAndEndsProcess() {
		IllegalStateException crash = new IllegalStateException("slot list broke");
		// The exception is never thrown, but its stack trace still names this test method because
		// it was created here.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		String error = started.getStringExtra("error");
		assertTrue(error, error.startsWith("java.lang.IllegalStateException: slot list broke"));
		assertTrue(error, error.contains("at com.evvodor.fireclash.CrashHandlerTest.uncaughtExceptionOpensDebugActivityAndEndsProcess"));
		// Robolectric only records the kill, so the test keeps running and can open the debug
		// screen.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		DebugActivity debug = Screens.open(DebugActivity.class);
		assertEquals(error, ((TextView) debug.findViewById(R.id.debugErrorText)).getText().toString());
	}
}
