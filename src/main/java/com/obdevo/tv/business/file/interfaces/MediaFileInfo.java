/*
 * Extends a file record with a settable thumbnail path and a read-only bucket name.
 */
package com.obdevo.tv.business.file.interfaces;

public interface MediaFileInfo extends FileInfo
{
	String getThumbPath();

	void setThumbPath(String path);

	String getBucketName();
}
