package com.obdevo.tv.business.apk;

/**
 * Where a recommended app's APK is.
 */
public enum DownloadState {
	Normal, Downloading, Downloaded
}
