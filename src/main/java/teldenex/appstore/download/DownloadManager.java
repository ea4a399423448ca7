package teldenex.appstore.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.CommonUtils;

/**
 * Downloads APK files over HTTP into the app's files folder, one task per package. The ChannelInfo
 * of a task carries the package in sourceId, the APK URL in name, the app name in id, the icon URL in
 * thumbnail, the state in position, the progress in status and the file in urlCount, the columns that
 * TeldenexAppDatabase stores. Listeners hear every change; the start, the end and a failure are also
 * broadcast.
 */
public final class DownloadManager {
	public static final int STATE_WAITING = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_CANCELLED = 3;
	public static final int STATE_FINISHED = 4;
	public static final int STATE_FAILED = 5;

	private static DownloadManager instance;

	private Context context;
	private TeldenexAppDatabase database;
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	/** The queued or running task of each package; a worker whose task is no longer here stops. */
	private final ConcurrentHashMap<String, Object> tasks = new ConcurrentHashMap<String, Object>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public boolean isInitialized() {
		return context != null;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		database = TeldenexAppDatabase.getInstance(this.context);
	}

	public void addListener(DownloadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Stops telling this listener of changes; a screen calls it when it closes. */
	public void release(DownloadListener listener) {
		listeners.remove(listener);
	}

	/** Queues the download of info.name for package info.sourceId; a package already queued is left. */
	public void download(final ChannelInfo info) {
		if (tasks.containsKey(info.sourceId)) {
			return;
		}
		final Object task = new Object();
		info.urlCount = new File(context.getFilesDir(), info.sourceId + ".apk").getPath();
		info.position = STATE_WAITING;
		info.status = 0;
		tasks.put(info.sourceId, task);
		database.save(info);
		context.sendBroadcast(new Intent("teldenex.appstore.download.start").putExtra("pkg", info.sourceId));
		notifyListeners(info);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				fetch(info, task);
			}
		});
	}

	/** Stops the package's download; its record stays, in the cancelled state. */
	public void cancel(String pkg) {
		tasks.remove(pkg);
		database.updateState(STATE_CANCELLED, pkg);
	}

	/** Stops the package's download and drops its record. */
	public void removeTask(String pkg) {
		cancel(pkg);
		database.deleteByPkg(pkg);
	}

	/** Installs the downloaded file as the install type setting says: 0 silently through adb, else by the installer. */
	public static void install(ChannelInfo info, Context context) {
		if (CommonUtils.getSettingInt("install_type", context) == 0) {
			CommonUtils.installApkAsync(info, context);
		} else {
			CommonUtils.installApk(info, context);
		}
	}

	/** A download has finished (its broadcast reached the home screen): install it. */
	public void onDownloadComplete(ChannelInfo info, Context context) {
		install(info, context);
	}

	private void fetch(ChannelInfo info, Object task) {
		File file = new File(info.urlCount);
		HttpURLConnection connection = null;
		try {
			if (tasks.get(info.sourceId) != task) {
				return;
			}
			info.position = STATE_DOWNLOADING;
			database.updateProgress(STATE_DOWNLOADING, 0, info.sourceId);
			connection = (HttpURLConnection) new URL(info.name).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			long length = connection.getContentLength();
			long done = 0;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (tasks.get(info.sourceId) != task) {
						break;
					}
					out.write(buffer, 0, n);
					done += n;
					int progress = length > 0 ? (int) (done * 100 / length) : 0;
					if (progress != info.status && progress < 100) {
						info.status = progress;
						database.updateProgress(STATE_DOWNLOADING, progress, info.sourceId);
						notifyListeners(info);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (tasks.get(info.sourceId) != task) {
				file.delete();
				info.position = STATE_CANCELLED;
				notifyListeners(info);
				return;
			}
			file.setReadable(true, false);
			tasks.remove(info.sourceId, task);
			info.position = STATE_FINISHED;
			info.status = 100;
			database.save(info);
			notifyListeners(info);
			context.sendBroadcast(new Intent("teldenex.appstore.download.compelet").putExtra("apk", info));
		} catch (Exception e) {
			file.delete();
			if (tasks.remove(info.sourceId, task)) {
				info.position = STATE_FAILED;
				database.updateState(STATE_FAILED, info.sourceId);
				notifyListeners(info);
				context.sendBroadcast(new Intent("teldenex.appstore.download.failed").putExtra("pkg", info.sourceId));
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void notifyListeners(ChannelInfo info) {
		for (DownloadListener listener : listeners) {
			listener.onDownloadUpdate(info);
		}
	}
}
