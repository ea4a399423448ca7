/*
 * Describes a file record by path, name, modification time and size, with a setter for each and
 * cloning inherited.
 */
package com.obdevo.tv.business.file.interfaces;

public interface FileInfo extends CloneableItem
{
	String getFilePath();

	String getFileName();

	long getDateModify();

	long getFileSize();

	void setFilePath(String path);

	void setFileName(String name);

	void setDateModify(long date);

	void setFileSize(long size);
}
