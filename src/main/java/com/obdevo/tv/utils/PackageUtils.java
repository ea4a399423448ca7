package com.obdevo.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.business.apk.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The installed apps, and installing an APK file.
 */
public class PackageUtils {

	private static PackageManager pm() {
		return AppInitializer.appContext.getPackageManager();
	}

	/** Starts the installed app's launcher screen. */
	public static void launchApp(String packageName) {
		Intent intent = pm().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppInitializer.appContext.startActivity(intent);
		}
	}

	public static String getAppPackage() {
		return AppInitializer.appContext.getPackageName();
	}

	public static List<PackageInfo> getInstalledPackages() {
		return pm().getInstalledPackages(0);
	}

	public static AppInfo toAppInfo(PackageInfo info) {
		AppInfo app = new AppInfo();
		app.packageName = info.packageName;
		app.versionCode = info.versionCode;
		if (info.applicationInfo != null) {
			app.appName = String.valueOf(info.applicationInfo.loadLabel(pm()));
			app.icon = info.applicationInfo.loadIcon(pm());
		}
		return app;
	}

	/** null when the package is not installed. */
	public static PackageInfo getInstalledPackageInfo(String packageName) {
		try {
			return pm().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The package in an APK file; null when the file is not one. */
	public static PackageInfo getApkPackageInfo(String path) {
		return pm().getPackageArchiveInfo(path, 0);
	}

	/** Hands the APK to the system installer. */
	public static void install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Installs through the package manager's command, as a system app may; true on success. */
	public static boolean installSilently(String path) {
		try {
			Process process = new ProcessBuilder("pm", "install", "-r", path).redirectErrorStream(true).start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				boolean success = false;
				for (String line; (line = reader.readLine()) != null;) {
					success |= line.contains("Success");
				}
				return process.waitFor() == 0 && success;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
}
