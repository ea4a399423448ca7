package com.obdevo.tv.business.otto;

/**
 * A package was installed or removed.
 */
public class ApkEvent extends ConsumableEvent {
	public PackageAction action;
	public String packageName;

	public ApkEvent(PackageAction action, String packageName) {
		this.action = action;
		this.packageName = packageName;
	}
}
