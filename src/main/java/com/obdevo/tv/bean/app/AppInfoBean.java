package com.obdevo.tv.bean.app;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A recommended app (a player offered for media files): name, icon URL and APK URL.
 */
@DatabaseTable(tableName = "app_info")
public class AppInfoBean {
	@DatabaseField(id = true, columnName = "PACKAGE_NAME")
	String packageName;
	@DatabaseField(columnName = "APP_NAME")
	String appName;
	@DatabaseField(columnName = "ICON")
	String icon;
	@DatabaseField(columnName = "DOWNLOAD_URL")
	String downloadUrl;

	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
}
