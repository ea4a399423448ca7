/*
 * Mutable record for one app shown in lists: either an installed package or a suggested app that
 * can be downloaded. refreshState recomputes its install and download state from
 * InstalledAppManager and DownloadManager.
 */
package com.obdevo.tv.business.apk;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.obdevo.tv.business.download.DownloadManager;

public class AppInfo {

	public AppType kind = AppType.Normal;
	public String packageName;
	public String appName;
	public Drawable icon;
	public String description;
	public DownloadState downloadState = DownloadState.Normal;
	public int downloadProgress;
	public boolean installed = true;
	public String downloadUrl;
	public String iconUrl;
	public int versionCode;
	public boolean selected;


	public AppInfo() {
	}

	/**
	 * Builds a Preference-kind entry that starts as not installed and has no icon Drawable.
	 */
	public AppInfo(String appName, String packageName, String iconUrl, String downloadUrl) {
		this.appName = appName;
		this.packageName = packageName;

		this.kind = AppType.Preference;
		this.iconUrl = iconUrl;
		this.installed = false;
		this.downloadUrl = downloadUrl;
	}

    /**
     * Only moves the state forward: finding the package sets installed, but its absence never
     * clears it. A download URL then overrides downloadState, so an installed app whose APK is
     * already downloaded reads Downloaded, and one still downloading also gets its progress (-1 if
     * no task is found).
     */
    public void refreshState() {
        AppInfo info = InstalledAppManager.getInstance().findInstalled(packageName);
        if (info != null) {
            installed = true;
            downloadState = DownloadState.Normal;
        }

        if (downloadUrl != null && !TextUtils.isEmpty(downloadUrl)) {
            if (DownloadManager.getInstance().isDownloaded(downloadUrl)) {
                downloadState = DownloadState.Downloaded;
            } else if (DownloadManager.getInstance().isDownloading(downloadUrl)) {
                downloadState = DownloadState.Downloading;
                downloadProgress = ApkManager.getInstance().getDownloadProgress(downloadUrl);
            }
        }
    }

}
