package com.obdevo.tv.business.apk;

import com.obdevo.tv.business.Task;

/**
 * Reads the installed apps off the main thread.
 */
class ReloadPackagesTask implements Task {
	final InstalledAppManager owner;

	ReloadPackagesTask(InstalledAppManager owner) {
		this.owner = owner;
	}

	@Override
	public Object execute() {
		owner.ensureLoaded();
		return null;
	}
}
