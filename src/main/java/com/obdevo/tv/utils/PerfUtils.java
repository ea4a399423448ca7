package com.obdevo.tv.utils;

import android.util.Log;

/**
 * Times a piece of work for the log.
 */
public class PerfUtils {

	public static long startTimer() {
		return System.currentTimeMillis();
	}

	public static void logElapsed(String what, long start) {
		Log.d("xbfile", what + " " + (System.currentTimeMillis() - start) + " ms");
	}
}
