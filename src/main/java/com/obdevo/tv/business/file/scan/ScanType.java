package com.obdevo.tv.business.file.scan;

/**
 * The categories the scanner keeps in category.db; the ordinal is sent as the extra scan_type.
 */
public enum ScanType {
	Video, Audio, Image, Apk
}
