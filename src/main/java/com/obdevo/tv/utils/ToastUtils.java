package com.obdevo.tv.utils;

import android.widget.Toast;

import com.obdevo.tv.AppInitializer;

/**
 * Short toasts on the application context, posted to the main thread.
 */
public class ToastUtils {

	public static void show(final String message) {
		AppInitializer.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppInitializer.appContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void show(int resId) {
		show(AppInitializer.appContext.getString(resId));
	}

	public static void toast(int resId) {
		show(resId);
	}
}
