/*
 * Result of comparing an APK file's version with the installed app; Normal means no installed
 * match was found.
 */
package com.obdevo.tv.business.apk;

public enum ApkStatus {

	Normal,
	New,
	Old,
	Install
}
