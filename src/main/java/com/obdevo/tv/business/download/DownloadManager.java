package com.obdevo.tv.business.download;

import com.obdevo.tv.AppInitializer;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The file manager's downloads, one after the other, by URL.
 */
public class DownloadManager {
	private static final DownloadManager instance = new DownloadManager();
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static DownloadManager getInstance() {
		return instance;
	}

	/** The file manager's folder in the app's files; ends in "/". */
	public String getBaseDir() {
		return AppInitializer.appContext.getFilesDir().getPath() + "/xbfile/";
	}

	/** Where downloads go; ends in "/". */
	public String getDownloadDir() {
		return getBaseDir() + "download/";
	}

	public synchronized DownloadTask findTask(String url) {
		return url == null ? null : tasks.get(url);
	}

	public boolean isDownloaded(String url) {
		DownloadTask task = findTask(url);
		return task != null && task.getState() == DownloadState.Finished && new File(task.path).exists();
	}

	public boolean isDownloading(String url) {
		DownloadTask task = findTask(url);
		return task != null && (task.getState() == DownloadState.Running || task.getState() == DownloadState.Pending);
	}

	/** Queues a download of url into path, unless it is already queued or running. */
	synchronized DownloadTask start(String url, String path, DownloadListener listener) {
		if (isDownloading(url)) {
			return null;
		}
		DownloadTask task = new DownloadTask(url, path, listener);
		tasks.put(url, task);
		executor.execute(task);
		return task;
	}

	synchronized void cancel(String url) {
		DownloadTask task = tasks.remove(url);
		if (task != null) {
			task.cancel();
		}
	}

	/** Forgets the download that went to path. */
	public synchronized void remove(String path) {
		for (Iterator<DownloadTask> it = tasks.values().iterator(); it.hasNext();) {
			if (it.next().path.equals(path)) {
				it.remove();
			}
		}
	}
}
