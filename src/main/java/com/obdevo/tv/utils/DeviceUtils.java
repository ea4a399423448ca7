package com.obdevo.tv.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.obdevo.tv.AppInitializer;

/**
 * What the device allows and how it is named.
 */
public class DeviceUtils {

	/** A silent install needs the system's INSTALL_PACKAGES permission. */
	public static boolean canSilentInstall() {
		return AppInitializer.appContext.checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES)
				== PackageManager.PERMISSION_GRANTED;
	}

	/** The device's id (Android's ANDROID_ID). */
	public static String getDeviceId() {
		return Settings.Secure.getString(AppInitializer.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
