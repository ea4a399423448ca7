package com.obdevo.tv.business.setting;

import com.obdevo.tv.utils.Prefs;

/**
 * The four settings of SettingActivity, kept in the preferences.
 */
public class SettingManager {
	private static final String AUTO_REMOVE_APK = "s_auto_remove_apk";
	private static final String DONT_SHOW_SMALL_IMAGE = "s_dont_show_small_image";
	private static final String SHOW_USB_DIALOG = "s_show_usb_dialog";
	private static final String SHOW_HIDDEN_FILE = "s_show_hidden_file";

	public static boolean isAutoRemoveApk() {
		return Prefs.getBoolean(AUTO_REMOVE_APK, false);
	}

	public static void setAutoRemoveApk(boolean on) {
		Prefs.putBoolean(AUTO_REMOVE_APK, on);
	}

	public static boolean isDontShowSmallImage() {
		return Prefs.getBoolean(DONT_SHOW_SMALL_IMAGE, true);
	}

	public static void setDontShowSmallImage(boolean on) {
		Prefs.putBoolean(DONT_SHOW_SMALL_IMAGE, on);
	}

	public static boolean isShowUsbDialog() {
		return Prefs.getBoolean(SHOW_USB_DIALOG, true);
	}

	public static void setShowUsbDialog(boolean on) {
		Prefs.putBoolean(SHOW_USB_DIALOG, on);
	}

	public static boolean isShowHiddenFile() {
		return Prefs.getBoolean(SHOW_HIDDEN_FILE, false);
	}

	public static void setShowHiddenFile(boolean on) {
		Prefs.putBoolean(SHOW_HIDDEN_FILE, on);
	}
}
