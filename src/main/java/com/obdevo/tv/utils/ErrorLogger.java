package com.obdevo.tv.utils;

import android.util.Log;

/**
 * Logs caught errors with their stack trace; nothing is thrown on.
 */
public class ErrorLogger {

	private static final String TAG = "xbfile";

	public static void log(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void logError(Throwable e) {
		log(e);
	}

	public static void report(Throwable e) {
		log(e);
	}
}
