package com.obdevo.tv.bean.category;

import com.j256.ormlite.field.DatabaseField;
import com.obdevo.tv.business.file.interfaces.MediaFileInfo;

/**
 * A row of a category table in category.db: a file the scanner found, its folder ("bucket") and
 * thumbnail. Paths are stored relative to the volume root (CategoryDaoImpl).
 */
public class CategoryFileBean implements MediaFileInfo {
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(columnName = "file_name")
	String fileName;
	@DatabaseField(columnName = "file_path", index = true)
	String filePath;
	@DatabaseField(columnName = "file_size")
	long fileSize;
	@DatabaseField(columnName = "date_modify")
	long dateModify;
	@DatabaseField(columnName = "bucket_name")
	String bucketName;
	@DatabaseField(columnName = "thumbnail")
	String thumbPath;

	public String getFilePath() { return filePath; }
	public String getFileName() { return fileName; }
	public long getDateModify() { return dateModify; }
	public long getFileSize() { return fileSize; }
	public void setFilePath(String path) { filePath = path; }
	public void setFileName(String name) { fileName = name; }
	public void setDateModify(long date) { dateModify = date; }
	public void setFileSize(long size) { fileSize = size; }
	public String getThumbPath() { return thumbPath; }
	public void setThumbPath(String path) { thumbPath = path; }
	public String getBucketName() { return bucketName; }
	public void setBucketName(String name) { bucketName = name; }

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
