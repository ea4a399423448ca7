package com.obdevo.tv.business.apk;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.otto.ApkEvent;

/**
 * An app was installed: its entry is read again and its APK deleted where that is asked for.
 */
class PackageInstalledTask implements Task {
	final InstalledAppManager owner;
	final ApkEvent event;

	PackageInstalledTask(InstalledAppManager owner, ApkEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public Object execute() {
		owner.refreshPackage(event.packageName);
		return null;
	}
}
