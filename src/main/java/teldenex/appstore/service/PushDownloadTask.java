package teldenex.appstore.service;

import android.os.Looper;

import teldenex.appstore.model.ChannelInfo;

final class PushDownloadTask implements Runnable {

	final TuisongHandler handler;
	private final String packageName;
	private final String url;
	private final String iconUrl;
	private final String appName;
	private final String apkId;

	PushDownloadTask(final TuisongHandler handler, final String packageName,
			final String url, final String iconUrl, final String appName,
			final String apkId) {
		this.handler = handler;
		this.packageName = packageName;
		this.url = url;
		this.iconUrl = iconUrl;
		this.appName = appName;
		this.apkId = apkId;
	}

	public final void run() {
		Looper.prepare();
		final ChannelInfo channelInfo = new ChannelInfo();
		channelInfo.sourceId = this.packageName;
		channelInfo.name = String.valueOf(url) + "&channel=QIPO_Web";
		channelInfo.thumbnail = this.iconUrl;
		channelInfo.id = this.appName;
		channelInfo.category = Integer.parseInt(this.apkId);
		this.handler.service.pause();
		this.handler.service.showToast(
				String.valueOf(this.appName) + "正在下载...");
		if (this.handler.service.downloadManager != null) {
			this.handler.service.downloadManager.download(channelInfo);
		}
		Looper.loop();
	}
}
