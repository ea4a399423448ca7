package com.obdevo.tv.utils;

import android.text.TextUtils;

/**
 * The mounted volumes.
 */
public class StorageUtils {

	/** The mounted volume that holds path, or null when none does. */
	public static String getMountPoint(String path) {
		String volume = VolumeManager.getVolumePathFor(path);
		return TextUtils.isEmpty(volume) ? null : volume;
	}
}
