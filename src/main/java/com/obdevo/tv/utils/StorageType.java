package com.obdevo.tv.utils;

/**
 * INTERNAL is the primary external storage directory; USB a path naming usb; EXTERNAL the rest.
 */
public enum StorageType {
	INTERNAL, EXTERNAL, USB
}
