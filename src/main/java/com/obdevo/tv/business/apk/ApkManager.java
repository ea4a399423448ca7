/*
 * Singleton that caches app records read from the local database and starts or cancels their APK
 * downloads by sending intents to DownloadService. It subscribes to package events on the event
 * bus. On an install it writes media-handler rows for one player package in a background task, and
 * on an uninstall it deletes that package's rows. The cache is filled only through loadAppList, so
 * isInstalled, hasActiveDownloads and the event handler see no apps until findViewInfo has
 * triggered that load.
 */
package com.obdevo.tv.business.apk;

import android.content.Intent;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.bean.app.AppInfoBean;
import com.obdevo.tv.bean.app.RelateInfoBean;
import com.obdevo.tv.business.TaskManager;
import com.obdevo.tv.business.download.DownloadManager;
import com.obdevo.tv.business.download.DownloadService;
import com.obdevo.tv.business.download.DownloadState;
import com.obdevo.tv.business.download.DownloadTask;
import com.obdevo.tv.business.otto.ApkEvent;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.otto.PackageAction;
import com.obdevo.tv.dao.CommonDatabaseHelper;
import com.obdevo.tv.utils.ErrorLogger;
import teldenex.appstore.util.Md5Util;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.view.info.AppViewInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkManager extends TaskManager {

	private static final String TAG = ApkManager.class.getSimpleName();

	private static ApkManager instance = new ApkManager();

	/**
	 * Cached AppInfoBean rows; null until the first successful load, and never refreshed after
	 * that.
	 */
	private List installedApps;

	private PendingEvents pendingEvents = new PendingEvents();

	private ApkManager() {
		// The eager singleton registers as it is built, so it receives events as soon as the class
		// is loaded.
		EventBus.register(this);
	}

	public static ApkManager getInstance() {
		return instance;
	}

	public boolean isInstalled(String packageName) {
		return findAppInfo(packageName) != null;
	}

	private AppInfoBean findAppInfo(String packageName) {
		// Returns null for a null or empty name or an unloaded cache; the match is exact and
		// case-sensitive.
		if (installedApps != null && !TextUtils.isEmpty(packageName)) {
			Iterator iterator = installedApps.iterator();
			while (iterator.hasNext()) {
				AppInfoBean info = (AppInfoBean) iterator.next();
				if (info.getPackageName().equals(packageName)) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * True as soon as any cached app's download URL maps to a task that is Running or Pending;
	 * finished, failed or missing tasks don't count.
	 */
	public boolean hasActiveDownloads() {
		if (installedApps != null) {
			Iterator iterator = installedApps.iterator();
			while (iterator.hasNext()) {
				AppInfoBean info = (AppInfoBean) iterator.next();
				DownloadTask task = DownloadManager.getInstance().findTask(info.getDownloadUrl());
				if (task != null && (task.getState() == DownloadState.Running || task.getState() == DownloadState.Pending)) {
					return true;
				}
			}
		}
		return false;
	}

	private String buildDownloadPath(String downloadUrl) {
		// The file name is the MD5 of the URL, so one URL always maps to the same .apk path under
		// ess/ in the download directory.
		return DownloadManager.getInstance().getDownloadDir() + "ess/" + Md5Util.md5(downloadUrl) + ".apk";
	}

	/**
	 * Action code 2 asks the service to start the download; true means only that the intent was
	 * sent, not that the download succeeded.
	 */
	public boolean startDownload(String downloadUrl) {
		try {
			String downloadPath = buildDownloadPath(downloadUrl);

			Intent intent = new Intent(AppInitializer.appContext, DownloadService.class);
			intent.putExtra("down_action", 2);
			intent.putExtra("down_url", downloadUrl);
			intent.putExtra("down_path", downloadPath);

			AppInitializer.appContext.startService(intent);
			return true;
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return false;
	}

	public void cancelDownload(String downloadUrl) {
		// First cancels any job in this manager tracked under id 1, then sends action 3 for the
		// URL to the service.
		cancelTask(1);

		try {
			Intent intent = new Intent(AppInitializer.appContext, DownloadService.class);
			intent.putExtra("down_action", 3);
			intent.putExtra("down_url", downloadUrl);
			AppInitializer.appContext.startService(intent);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	public String getDownloadStatus(String downloadUrl) {
		DownloadTask task = DownloadManager.getInstance().findTask(downloadUrl);
		// Returns an empty string, not null, when no task exists.
		return task == null ? "" : task.getMessage();
	}

	public int getDownloadProgress(String downloadUrl) {
		DownloadTask task = DownloadManager.getInstance().findTask(downloadUrl);
		// -1 means no task, which keeps it distinct from a real progress value of 0.
		return task == null ? -1 : task.getProgress();
	}

	/**
	 * Returns the cache if present; otherwise it reads every AppInfoBean row. On a database error
	 * the cache stays null and a possibly empty list is returned, so the next call tries again.
	 */
	private List loadAppList() {
		if (installedApps != null) {
			return installedApps;
		}

		List appList = new ArrayList();
		CommonDatabaseHelper helper = CommonDatabaseHelper.getInstance();
		try {
			List apps = helper.getDao(AppInfoBean.class).queryForAll();
			Iterator iterator = apps.iterator();
			while (iterator.hasNext()) {
				AppInfoBean bean = (AppInfoBean) iterator.next();
				appList.add(bean);
			}
			installedApps = appList;
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return appList;
	}

	/**
	 * Builds a new AppViewInfo for each bean on every call; the results are not cached.
	 */
	private List toViewInfos(List beans) {
		List appInfos = new ArrayList();
		for (AppInfoBean info : (List<AppInfoBean>) beans) {
			AppViewInfo viewInfo = new AppViewInfo(info.getAppName(), info.getIcon(), info.getDownloadUrl());
			viewInfo.bindBean(info);
			appInfos.add(viewInfo);
		}
		return appInfos;
	}

	/**
	 * Rebuilds the whole view list for each lookup, so the cost grows with the number of rows.
	 */
	public AppViewInfo findViewInfo(String packageName) {
		for (AppViewInfo appViewInfo : (List<AppViewInfo>) toViewInfos(loadAppList())) {
			if (appViewInfo.packageName.equals(packageName)) {
				return appViewInfo;
			}
		}
		return null;
	}

	/**
	 * Only the player package gets rows, and any other name returns at once. Four rows are
	 * written, one for each mime and scheme pair: audio and video, each with file and http.
	 */
	final void addRelateInfo(String packageName) {
		if (!packageName.equals(InstalledAppManager.moliPlayerPackage)) {
			return;
		}

		CommonDatabaseHelper helper = CommonDatabaseHelper.getInstance();
		if (helper == null) {
			return;
		}

		try {
			// setTransactionSuccessful is reached only if every create succeeds; otherwise
			// endTransaction in finally rolls the writes back.
			helper.getWritableDatabase().beginTransaction();

			Dao dao = CommonDatabaseHelper.getInstance().getDao(RelateInfoBean.class);
			RelateInfoBean bean = new RelateInfoBean();
			bean.setPackageName(packageName);
			bean.setClassName(InstalledAppManager.moliPlayerActivity);

			bean.setMime("audio/*");
			bean.setScheme("file");
			dao.create(bean);

			bean.setScheme("http");
			dao.create(bean);

			bean.setMime("video/*");
			bean.setScheme("file");
			dao.create(bean);

			bean.setScheme("http");
			dao.create(bean);

			helper.getWritableDatabase().setTransactionSuccessful();
		} catch (SQLException e) {
			ErrorLogger.logError(e);
		} finally {
			try {
				// Runs even after a failure; its own errors are ignored.
				helper.getWritableDatabase().endTransaction();
			} catch (Exception e) {
			}
		}
	}

	private void removeRelateInfo(String packageName) {
		try {
			Dao dao = CommonDatabaseHelper.getInstance().getDao(RelateInfoBean.class);
			DeleteBuilder builder = dao.deleteBuilder();
			// Deletes every row whose PACKAGE_NAME matches, whatever its mime or scheme.
			builder.where().eq("PACKAGE_NAME", packageName);
			builder.delete();
		} catch (SQLException e) {
			ErrorLogger.logError(e);
		}
	}

	@com.squareup.otto.Subscribe
	public void onEvent(ApkEvent event) {
		// Only packages in the cached list are handled; while the cache is unloaded every event is
		// dropped.
		if (!isInstalled(event.packageName)) {
			return;
		}

		if (event.action == PackageAction.Install) {
			if (isInstalled(event.packageName)) {
				// The database write runs on the task pool with no callback, and the stats event
				// is recorded as soon as the task is scheduled, possibly before the write ends.
				execute(new InstallEventTask(this, event), null);
				StatsUtils.recordEvent("essential", "installed", event.packageName);
			}
		} else if (event.action == PackageAction.UnInstall) {
			if (isInstalled(event.packageName)) {
				removeRelateInfo(event.packageName);
			}
		}
	}
}
