package com.obdevo.tv.bean.app;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The app chosen to open a MIME type over a URI scheme.
 */
@DatabaseTable(tableName = "relate_info")
public class RelateInfoBean {
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(columnName = "MIME")
	String mime;
	@DatabaseField(columnName = "SCHEME")
	String scheme;
	@DatabaseField(columnName = "PACKAGE_NAME")
	String packageName;
	@DatabaseField(columnName = "CLASS_NAME")
	String className;

	public void setMime(String mime) { this.mime = mime; }
	public void setScheme(String scheme) { this.scheme = scheme; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
}
