package com.obdevo.tv.umeng;

/**
 * Values of the unzip statistics.
 */
public class ZipDef {
	public enum ZipErrorMsg {
		NO_ZIP_FILE, FILE_NOT_FOUND, UNKNOW_ERROR, NO_DISK
	}

	public enum ZipStatus {
		SUCCESS, ERROR
	}
}
