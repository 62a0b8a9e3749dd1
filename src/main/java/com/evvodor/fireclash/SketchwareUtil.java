/*
 * Static helpers for a short toast and for reading a whole stream into a UTF-8 string.
 */
package com.evvodor.fireclash;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Toast and stream utilities the screens share. */
public class SketchwareUtil {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * RequestNetwork reads response bodies through this method; the method does not close the
	 * stream.
	 */
	public static String copyFromInputStream(InputStream inputStream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// An IOException partway through stops the loop, and the bytes read so far are still
		// returned.
		try {
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
		}
		// Decoding once at the end keeps multibyte characters intact when they are split across
		// 4096-byte chunks.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
