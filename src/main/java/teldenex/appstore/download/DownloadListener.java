package teldenex.appstore.download;

import teldenex.appstore.model.ChannelInfo;

/**
 * Told of every change of a download: its progress (status, 0-100) and its state (position: 1 waiting,
 * 2 downloading, 3 cancelled, 4 finished, 5 failed). Called on the download's worker thread.
 */
public interface DownloadListener {
	void onDownloadUpdate(ChannelInfo info);
}
