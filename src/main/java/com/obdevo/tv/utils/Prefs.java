package com.obdevo.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdevo.tv.AppInitializer;

/**
 * The file manager's preferences (view mode, category, current path, settings).
 */
public class Prefs {

	private static SharedPreferences prefs() {
		return AppInitializer.appContext.getSharedPreferences("xbfile", Context.MODE_PRIVATE);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}
}
