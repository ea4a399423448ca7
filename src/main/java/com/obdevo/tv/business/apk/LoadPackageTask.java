package com.obdevo.tv.business.apk;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.utils.PackageUtils;

/**
 * Installs an APK without the system installer; 1 when it is installed.
 */
class LoadPackageTask implements Task {
	final InstalledAppManager owner;
	final String apkPath;

	LoadPackageTask(InstalledAppManager owner, String apkPath) {
		this.owner = owner;
		this.apkPath = apkPath;
	}

	@Override
	public Object execute() {
		owner.scheduleApkDeletion(apkPath);
		return PackageUtils.installSilently(apkPath) ? 1 : 0;
	}
}
