package com.obdevo.tv.business.download;

/**
 * Told, on the download's thread, of its progress and of its end (done, failed or cancelled).
 */
interface DownloadListener {
	void onProgress(DownloadTask task);

	void onFinish(DownloadTask task);
}
