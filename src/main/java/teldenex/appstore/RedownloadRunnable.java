package teldenex.appstore;

import java.io.File;

import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.ChannelInfo;

/**
 * The install button of a finished item: its file is installed, or downloaded again when it is gone.
 */
final class RedownloadRunnable implements Runnable {
	final DownloadManagerActivity activity;
	final ChannelInfo item;

	RedownloadRunnable(DownloadManagerActivity activity, ChannelInfo item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run() {
		if (new File(item.urlCount).exists()) {
			DownloadManager.install(item, activity);
		} else {
			activity.downloadController.download(item);
		}
	}
}
