package com.obdevo.tv.business.download;

import com.obdevo.tv.utils.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download over HTTP into a file: its state and progress (percent).
 */
public class DownloadTask implements Runnable {
	final String url;
	final String path;
	private volatile DownloadState state = DownloadState.Pending;
	private volatile int progress;
	private final DownloadListener listener;

	DownloadTask(String url, String path, DownloadListener listener) {
		this.url = url;
		this.path = path;
		this.listener = listener;
	}

	public DownloadState getState() {
		return state;
	}

	public int getProgress() {
		return progress;
	}

	/** The file the download goes to. */
	public String getMessage() {
		return path;
	}

	void cancel() {
		state = DownloadState.Canceled;
	}

	@Override
	public void run() {
		if (state == DownloadState.Canceled) {
			return;
		}
		state = DownloadState.Running;
		File file = new File(path);
		File part = new File(path + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out;
			try {
				out = new FileOutputStream(part);
			} catch (Exception e) {
				in.close();
				conn.disconnect();
				throw e;
			}
			try {
				byte[] buf = new byte[16384];
				long done = 0;
				int n;
				while ((n = in.read(buf)) != -1 && state != DownloadState.Canceled) {
					out.write(buf, 0, n);
					done += n;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (percent != progress) {
						progress = percent;
						listener.onProgress(this);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			if (state == DownloadState.Canceled || !part.renameTo(file)) {
				part.delete();
				if (state != DownloadState.Canceled) {
					state = DownloadState.Failed;
				}
			} else {
				progress = 100;
				state = DownloadState.Finished;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			part.delete();
			state = DownloadState.Failed;
		}
		listener.onFinish(this);
	}
}
