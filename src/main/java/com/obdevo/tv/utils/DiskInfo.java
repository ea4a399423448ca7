package com.obdevo.tv.utils;

/**
 * Size of a file system, in bytes; the free space is what the app may use.
 */
public class DiskInfo {
	public long totalBytes;
	public long availableBytes;
}
