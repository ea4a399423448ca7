/*
 * Singleton cache of the device's installed packages as AppInfo records, loaded lazily on the
 * first lookup. Uninstall events remove records, and install events start a background task. APK
 * paths given to installPackage are kept as scan entries so the file can be deleted after install,
 * either when the caller marks the install as an update or when the auto-remove setting is on.
 * Async queries run as tasks with ids 2 and 3, and a new query cancels the earlier one with the
 * same id.
 */
package com.obdevo.tv.business.apk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.TaskManager;
import com.obdevo.tv.business.otto.ApkEvent;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.otto.PackageAction;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.FileOps;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.utils.PackageUtils;
import com.obdevo.tv.utils.PerfUtils;
import com.obdevo.tv.utils.ToastUtils;
import com.obdevo.tv.view.info.AppViewInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class InstalledAppManager extends TaskManager {

	/**
	 * Public and not final; playerPackages copies the value when the instance is built, so
	 * reassigning it later has no effect there.
	 */
	public static String moliPlayerPackage = "com.moliplayer.android.tv";
	public static String moliPlayerActivity = "com.molitv.android.activity.MReliPlayerActivity";

	private static InstalledAppManager instance = new InstalledAppManager();

	private String[] playerPackages = { moliPlayerPackage };

	/**
	 * Single adds and removes go through the synchronized wrapper; the methods that iterate are
	 * synchronized on this manager.
	 */
	private List installedApps = Collections.synchronizedList(new ArrayList());
	/**
	 * Set before the load runs, so if loading throws, the cache counts as loaded and keeps
	 * whatever was added.
	 */
	private boolean loaded;
	/**
	 * Together with pendingUninstall, it is called once when that exact package is uninstalled,
	 * then both are cleared.
	 */
	private ResultCallback listener;
	/**
	 * APK files waiting to be deleted after install, matched by package name; each access locks
	 * the list.
	 */
	private List scanEntries = new Vector();
	private String pendingUninstall;

	private InstalledAppManager() {
		EventBus.register(this);
	}

	public static InstalledAppManager getInstance() {
		return instance;
	}

	/**
	 * Loads only once per process; after that, changes arrive one at a time through refreshPackage
	 * and removeInstalled.
	 */
	final synchronized void ensureLoaded() {
		if (!loaded) {
			loaded = true;
			loadPackages(PackageUtils.getInstalledPackages());
		}
	}

	/**
	 * Schedules a reload with no callback and id -1, so repeated calls don't replace each other.
	 */
	public void reloadAll() {
		Task task = new ReloadPackagesTask(this);
		execute(task, null);
	}

	private void loadPackages(List packages) {
		long start = PerfUtils.startTimer();
		// Clears first, so the list ends up holding only the freshly converted packages, one
		// AppInfo per PackageInfo.
		installedApps.clear();
		Iterator iterator = packages.iterator();
		while (iterator.hasNext()) {
			PackageInfo info = (PackageInfo) iterator.next();
			installedApps.add(PackageUtils.toAppInfo(info));
		}
		PerfUtils.logElapsed("PackageBusiness initData", start);
	}
	
	/**
	 * Triggers the lazy load, then scans the list; returns null when no package name matches
	 * exactly.
	 */
	public synchronized AppInfo findInstalled(String packageName) {
		ensureLoaded();
		Iterator iterator = installedApps.iterator();
		while (iterator.hasNext()) {
			AppInfo info = (AppInfo) iterator.next();
			if (info.packageName.equals(packageName)) {
				return info;
			}
		}
		return null;
	}

	public boolean isInstalled(String packageName) {
		// Before the cache is loaded, asks the package manager about this one package instead of
		// forcing a full load.
		if (loaded) {
			return findInstalled(packageName) != null;
		}
		return PackageUtils.getInstalledPackageInfo(packageName) != null;
	}
	
	public void loadPackageAsync(String packageName, ResultCallback callback) {
		// Id 3 with removePrevious, so a new call cancels a load still running, and that load's
		// callback then never fires.
		executeTask(new LoadPackageTask(this, packageName), callback, 3, true);
	}

	public void installPackage(String apkPath) {
		// Records the path before the installer starts, so that later handling can find and delete
		// the file; an APK whose package info can't be read is not recorded.
		scheduleApkDeletion(apkPath);
		PackageUtils.install(AppInitializer.appContext, apkPath);
	}

	final void scheduleApkDeletion(String apkPath) {
		PackageInfo info = PackageUtils.getApkPackageInfo(apkPath);
		if (info != null) {
			ApkScanEntry entry = new ApkScanEntry(this);
			entry.packageName = info.packageName;
			entry.scanPath = apkPath;
			synchronized (scanEntries) {
				scanEntries.add(entry);
			}
		}
	}

	private void autoDeleteIfInstalled(String packageName) {
		// Passes whether ApkManager's cached list holds the package as isUpdated, which forces
		// deletion whatever the setting.
		boolean inserted = ApkManager.getInstance().isInstalled(packageName);
		autoDeleteApk(packageName, inserted);
	}

	private synchronized void removeInstalled(String packageName) {
		Iterator iterator = installedApps.iterator();
		while (iterator.hasNext()) {
			AppInfo info = (AppInfo) iterator.next();
			if (info.packageName.equals(packageName)) {
				// Removes only the first match, and stops right after the structural change.
				iterator.remove();
				break;
			}
		}
	}

	private ApkScanEntry findScanEntry(String packageName) {
		synchronized (scanEntries) {
			Iterator iterator = scanEntries.iterator();
			while (iterator.hasNext()) {
				ApkScanEntry scanEntry = (ApkScanEntry) iterator.next();
				// Returns the first entry for the package; a second entry for the same package
				// stays queued until it is matched again.
				if (scanEntry.packageName.equals(packageName)) {
					return scanEntry;
				}
			}
		}
		return null;
	}

	private void removeScanEntry(ApkScanEntry entry) {
		synchronized (scanEntries) {
			scanEntries.remove(entry);
		}
	}
	
	public void queryIntentApps(ResultCallback callback, Intent intent) {
		executeTask(new IntentAppsTask(this, intent), callback, 2, true);
	}

	/**
	 * Deletes the recorded APK when isUpdated is true or auto-remove is on. The entry is removed
	 * before the delete, so a failed delete is not tried again. It also sends action 11 with the
	 * path to BackgroundService, and for deletions that are not updates it shows a toast naming
	 * the app, or the file's last path segment when the name is unknown. Returns true only if all
	 * of this ran without an exception.
	 */
	public boolean autoDeleteApk(String packageName, boolean isUpdated) {
		boolean result = false;
		if (!TextUtils.isEmpty(packageName)) {
			if (isUpdated || SettingManager.isAutoRemoveApk()) {
				ApkScanEntry entry = findScanEntry(packageName);
				if (entry != null) {
					removeScanEntry(entry);
					try {
						FileOps.deleteFile(entry.scanPath);

						Intent intent = new Intent(AppInitializer.appContext, BackgroundService.class);
						intent.putExtra("action", 11);
						intent.putExtra("scan_path", entry.scanPath);
						AppInitializer.appContext.startService(intent);
						
						if (!isUpdated) {
							String appName = "";
							AppInfo info = getInstance().findInstalled(packageName);
							if (info != null && !TextUtils.isEmpty(info.appName)) {
								appName = info.appName;
							} else {
								appName = FileUtils.getLastPathSegment(entry.scanPath);
							}
							String showMsg = String.format(AppInitializer.appContext.getString(R.string.xbfile_auto_delete_apk_tip), appName);
							ToastUtils.show(showMsg);
						}
						result = true;
					} catch (Exception e) {
						ErrorLogger.logError(e);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Only the first main entry that matches any candidate is handled: it moves to the end of
	 * main, is marked installed, takes the candidate's icon and description, and that candidate is
	 * dropped. The labeled break then leaves both loops, so iteration does not go on over the
	 * changed list. The remaining candidates are appended while main has fewer than 12 entries;
	 * for example, 10 entries and 5 unmatched candidates give 12, and 3 candidates are left out.
	 */
	List mergeAppLists(List main, List candidates) {
		if (main == null) {
			main = new ArrayList();
		}

		l1: for (AppInfo appInfo : (List<AppInfo>) main) {
			Iterator iterator = candidates.iterator();
			while (iterator.hasNext()) {
				AppInfo temp = (AppInfo) iterator.next();
				if (appInfo.packageName.equals(temp.packageName)) {
					main.remove(appInfo);
					appInfo.installed = true;
					appInfo.icon = temp.icon;
					appInfo.description = temp.description;
					main.add(appInfo);
					candidates.remove(temp);
					break l1;
				}
			}
		}

		Iterator iterator = candidates.iterator();
		while (iterator.hasNext()) {
			AppInfo appInfo = (AppInfo) iterator.next();
			if (main.size() < 12) {
				main.add(appInfo);
			}
		}
		return main;
	}

	List getPlayerApps(Intent intent) {
		// Requires a non-null MIME type; returns the player list only for audio/ or video/ types,
		// and null otherwise.
		String mimeType = intent.getType();
		if (mimeType.startsWith("audio/") || mimeType.startsWith("video/")) {
			return buildPlayerApps();
		}
		return null;
	}

	/**
	 * Each player package found through ApkManager becomes a suggested entry with refreshed state;
	 * packages not found are skipped, so the list may be empty.
	 */
	private List buildPlayerApps() {
		List appList = new ArrayList();
		for (String pkgName : playerPackages) {
			AppViewInfo viewInfo = ApkManager.getInstance().findViewInfo(pkgName);
			if (viewInfo != null) {
				AppInfo info = new AppInfo(viewInfo.appName, viewInfo.packageName, viewInfo.iconUrl, viewInfo.downloadUrl);
				info.refreshState();
				appList.add(info);
			}
		}
		return appList;
	}

	/**
	 * Acts only if the package is really installed: it replaces any old record with a new one,
	 * then offers the APK for deletion. The method is synchronized with the other list methods, so
	 * no lookup runs between the remove and the add.
	 */
	final synchronized void refreshPackage(String packageName) {
		PackageInfo packageInfo = PackageUtils.getInstalledPackageInfo(packageName);
		if (packageInfo != null) {
			ensureLoaded();
			removeInstalled(packageName);
			installedApps.add(PackageUtils.toAppInfo(packageInfo));
			autoDeleteIfInstalled(packageName);
		}
	}

	@com.squareup.otto.Subscribe
	public void onEvent(ApkEvent event) {
		try {
			// An install is handled off the event thread by a background task; an uninstall
			// removes the cached record directly.
			if (event.action == PackageAction.Install) {
				Task task = new PackageInstalledTask(this, event);
				execute(task, null);
			} else if (event.action == PackageAction.UnInstall) {
				removeInstalled(event.packageName);
				// The listener fires only for the package named in pendingUninstall and is then
				// cleared, so it runs once.
				if (listener != null && event.packageName.equals(pendingUninstall)) {
					listener.onResult(event.packageName);
					listener = null;
					pendingUninstall = null;
				}
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
}
