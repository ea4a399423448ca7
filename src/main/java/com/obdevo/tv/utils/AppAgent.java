package com.obdevo.tv.utils;

import android.util.Log;

/**
 * The unzip step's statistics: its events go to StatsUtils.
 */
public class AppAgent {

	public static void trackEvent(String category, String key, String value) {
		StatsUtils.logEvent(category, key, value);
	}

	public static void log(String message) {
		Log.i("xbfile", message);
	}
}
