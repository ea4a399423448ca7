package com.obdevo.tv.bean.weixin;

/**
 * A play or install command of the phone: what to play, and the app that plays it (package,
 * download URL, icon, name).
 */
public class PlayInfo {
	private String playId;
	private String packageName;
	private String downUrl;
	private String iconUrl;
	private String appName;

	public String getPlayId() { return playId; }
	public void setPlayId(String playId) { this.playId = playId; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getDownUrl() { return downUrl; }
	public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
}
