/*
 * Adds to a file entry the APK's package name and a status that compares its version code with the
 * installed app of the same package: higher gives New, equal gives Install and lower gives Old.
 * With no installed match the status stays Normal; for example, file version 12 against installed
 * 10 gives New.
 */
package com.obdevo.tv.business.apk;

import com.obdevo.tv.bean.category.ApkFileBean;
import com.obdevo.tv.business.file.FileItem;

public class ApkItem extends FileItem {

	public String packageName;
	public ApkStatus status = ApkStatus.Normal;

	public void bindBean(ApkFileBean fileBean) {
		super.bindInfo(fileBean);

		packageName = fileBean.getPackageName();
		AppInfo installed = InstalledAppManager.getInstance().findInstalled(fileBean.getPackageName());
		if (installed != null) {
			if (fileBean.getVersionCode() > installed.versionCode) {
				status = ApkStatus.New;
			} else if (fileBean.getVersionCode() == installed.versionCode) {
				status = ApkStatus.Install;
			} else {
				status = ApkStatus.Old;
			}
		}
	}
}
