package com.obdevo.tv.business.apk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.business.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that open the intent (the activity's class in description), after the players the
 * file manager recommends for media.
 */
class IntentAppsTask implements Task {
	final InstalledAppManager owner;
	final Intent intent;

	IntentAppsTask(InstalledAppManager owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public Object execute() {
		PackageManager pm = AppInitializer.appContext.getPackageManager();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			AppInfo app = new AppInfo();
			app.packageName = info.activityInfo.packageName;
			app.description = info.activityInfo.name;
			app.appName = String.valueOf(info.loadLabel(pm));
			app.icon = info.loadIcon(pm);
			apps.add(app);
		}
		return owner.mergeAppLists(owner.getPlayerApps(intent), apps);
	}
}
