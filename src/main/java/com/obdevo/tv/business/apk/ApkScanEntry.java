package com.obdevo.tv.business.apk;

/**
 * An APK being installed: the package in it and its file, deleted once the app is installed.
 */
class ApkScanEntry {
	final InstalledAppManager owner;
	String packageName;
	String scanPath;

	ApkScanEntry(InstalledAppManager owner) {
		this.owner = owner;
	}
}
