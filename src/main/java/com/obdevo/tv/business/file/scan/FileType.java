package com.obdevo.tv.business.file.scan;

/**
 * A kind of file: its category (FileTypes constants) and MIME type.
 */
public class FileType {
	public final int category;
	public final String mimeType;

	public FileType(int category, String mimeType) {
		this.category = category;
		this.mimeType = mimeType;
	}
}
