package com.obdevo.tv.bean.category;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An APK file with the app it holds.
 */
@DatabaseTable(tableName = "apk")
public class ApkFileBean extends CategoryFileBean {
	@DatabaseField(columnName = "app_name")
	String appName;
	@DatabaseField(columnName = "package_name")
	String packageName;
	@DatabaseField(columnName = "version_code")
	int versionCode;

	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
}
