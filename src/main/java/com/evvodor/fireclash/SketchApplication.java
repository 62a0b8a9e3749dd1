/*
 * Installs, at process start, a default handler for exceptions that no thread catches.
 */
package com.evvodor.fireclash;

import android.app.Application;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Shows an uncaught exception's stack trace on DebugActivity, then ends the process. */
public class SketchApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
			StringWriter trace = new StringWriter();
			throwable.printStackTrace(new PrintWriter(trace));
			Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
			// NEW_TASK is required to start an activity from the application context. CLEAR_TASK
			// drops the existing back stack, so the error screen stands alone.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("error", trace.toString());
			startActivity(intent);
			// Killing the process ends the crashed state once the launch request has been handed
			// to the system.
			android.os.Process.killProcess(android.os.Process.myPid());
		});
	}
}
