/*
 * Action run after the user confirms stopping a download. It marks the item Normal, cancels its
 * download by URL and swaps the item view's progress bar back to its name, undoing what
 * AppSelectDialog shows when a download starts.
 */
package com.obdevo.tv.view.dialog;

import android.view.View;

import com.obdevo.tv.R;
import com.obdevo.tv.business.apk.ApkManager;
import com.obdevo.tv.business.apk.AppInfo;
import com.obdevo.tv.business.apk.DownloadState;

class DownloadCancelTask implements Runnable {
	final AppInfo appInfo;
	final View view;
	final AppSelectDialog outer;
	
	DownloadCancelTask(AppSelectDialog outer, AppInfo appInfo, View view) {
		this.outer = outer;
		this.appInfo = appInfo;
		this.view = view;
	}
	
	@Override
	public void run() {
		appInfo.downloadState = DownloadState.Normal;
		ApkManager.getInstance().cancelDownload(appInfo.downloadUrl);
		view.findViewById(R.id.download_progress).setVisibility(View.GONE);
		view.findViewById(R.id.item_name).setVisibility(View.VISIBLE);
	}
}
