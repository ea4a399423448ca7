package com.obdevo.tv.view.info;

import com.obdevo.tv.bean.app.AppInfoBean;

/**
 * A recommended app as the app chooser shows it.
 */
public class AppViewInfo {
	public String appName;
	public String packageName;
	public String iconUrl;
	public String downloadUrl;

	public AppViewInfo(String appName, String iconUrl, String downloadUrl) {
		this.appName = appName;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
	}

	public void bindBean(AppInfoBean bean) {
		packageName = bean.getPackageName();
	}
}
