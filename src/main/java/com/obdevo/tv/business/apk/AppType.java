package com.obdevo.tv.business.apk;

/**
 * An app that is there (Normal), or one the file manager recommends (Preference).
 */
public enum AppType {
	Normal, Preference
}
