package com.obdevo.tv.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdevo.tv.business.otto.ApkEvent;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.otto.PackageAction;

/**
 * An app was installed or removed: told on the bus as an ApkEvent.
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			EventBus.post(new ApkEvent(PackageAction.Install, packageName));
		} else if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			EventBus.post(new ApkEvent(PackageAction.UnInstall, packageName));
		}
	}
}
