package teldenex.appstore.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import teldenex.appstore.MainActivity;
import teldenex.appstore.model.ChannelInfo;

final class TuisongHandler extends Handler {

	final TuisongService service;

	TuisongHandler(final TuisongService service) {
		super();
		this.service = service;
	}

	public final void handleMessage(final Message message) {
		switch (message.what) {
		case 3:
			final HashMap map = (HashMap) message.obj;
			final String url = (String) map.get("url");
			final String name = (String) map.get("name");
			final String icon = (String) map.get("icon");
			final String packages = (String) map.get("packages");
			final String apkId = (String) map.get("apkid");
			if (url != null && url.length() > 0) {
				new Thread(new PushDownloadTask(this, packages, url, icon, name, apkId))
						.start();
			}
			break;
		case 4:
			final HashMap info = (HashMap) message.obj;
			if (info != null) {
				Intent intent;
				if (MainActivity.isAlive) {
					intent = new Intent("teldenex.appstore.download.compelet");
				} else {
					intent = new Intent("teldenex.appstore.download.tuisong");
				}
				final ChannelInfo channelInfo = new ChannelInfo();
				channelInfo.urlCount = (String) info.get("filePath");
				channelInfo.sourceId = (String) info.get("packageName");
				channelInfo.name = (String) info.get("appName");
				intent.putExtra("apk", channelInfo);
				this.service.sendBroadcast(intent);
				info.remove("versionName");
				info.remove("fileName");
				info.remove("filePath");
				info.remove("iconPath");
				MobclickAgent.onEvent(this.service, "4_Push", info);
			}
			break;
		}
		super.handleMessage(message);
	}
}
