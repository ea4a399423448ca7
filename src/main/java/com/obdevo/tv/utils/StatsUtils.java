package com.obdevo.tv.utils;

import android.content.Context;

import com.obdevo.tv.AppInitializer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Usage statistics of the file manager, sent through the analytics agent: events (category, key,
 * value) and values counted into buckets of a range.
 */
public class StatsUtils {

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void logEvent(String category, String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEvent(AppInitializer.appContext, category, map);
	}

	public static void report(String category, String key, String value) {
		logEvent(category, key, value);
	}

	public static void recordEvent(String category, String key, String value) {
		logEvent(category, key, value);
	}

	public static void reportEvent(String category, String key, String value) {
		logEvent(category, key, value);
	}

	/** A file event: the name, and whether it is a folder. */
	public static void logFileEvent(Object owner, String category, String name, boolean directory) {
		logEvent(category, directory ? "folder" : "file", name);
	}

	public static void reportEvent(Object owner, String category, String name, boolean directory) {
		logFileEvent(owner, category, name, directory);
	}

	/** Reports value as the bucket of [min, max] it falls in, buckets being step wide. */
	public static void logEvent(Object owner, String category, String key, int min, int max, int step, int value) {
		int v = Math.max(min, Math.min(max, value));
		int bucket = min + (v - min) / Math.max(1, step) * step;
		logEvent(category, key, String.valueOf(bucket));
	}

	public static void report(Object owner, String category, String key, int min, int max, int step, int value) {
		logEvent(owner, category, key, min, max, step, value);
	}

	public static void recordDistribution(Object owner, String category, String key, int min, int max, int step, int value) {
		logEvent(owner, category, key, min, max, step, value);
	}

	public static void report(Object owner, String category, String key, int min, int max, int step, int value, TimeUnit unit) {
		recordDuration(owner, category, key, min, max, step, value, unit);
	}

	/** value is in milliseconds and is reported in unit. */
	public static void recordDuration(Object owner, String category, String key, int min, int max, int step, int value, TimeUnit unit) {
		logEvent(owner, category, key, min, max, step, (int) unit.convert(value, TimeUnit.MILLISECONDS));
	}
}
