package com.obdevo.tv.bean.down;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A silent download: its URL and the file it goes to.
 */
@DatabaseTable(tableName = "download")
public class DownloadBean {
	@DatabaseField(id = true, columnName = "URL")
	String url;
	@DatabaseField(columnName = "PATH")
	String path;
}
