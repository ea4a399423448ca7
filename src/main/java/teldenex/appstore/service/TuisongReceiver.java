package teldenex.appstore.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.RemoteInstallActivity;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.model.ExtendedChannelInfo;

final class TuisongReceiver extends BroadcastReceiver {

	final TuisongService service;

	TuisongReceiver(final TuisongService service) {
		super();
		this.service = service;
	}

	public final void onReceive(final Context context, final Intent intent) {
		try {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				final String dataString = intent.getDataString();
				// strip the "package:" prefix of the data URI
				final String packageName = dataString.substring(8,
						dataString.length());
				final ArrayList list = TeldenexStoreApplication.appList;
				if (list != null) {
					int i = 0;
					while (i < list.size()) {
						if (((ExtendedChannelInfo) list.get(i)).sourceId
								.equals(packageName)) {
							list.remove(i);
							break;
						}
						++i;
					}
				}
				for (int j = 0; j < this.service.pendingList.size(); ++j) {
					final ChannelInfo channelInfo = (ChannelInfo) this.service.pendingList
							.get(j);
					if (channelInfo.sourceId.equals(packageName)) {
						final File file = new File(channelInfo.urlCount);
						if (file.exists()) {
							file.delete();
							this.service.pushManager.deleteByPkg(channelInfo.sourceId);
						}
					}
				}
			} else if (intent.getAction().equals("teldenex.appstore.download.tuisong")) {
				final ChannelInfo channelInfo = (ChannelInfo) intent
						.getSerializableExtra("apk");
				this.service.pendingList.add(channelInfo);
				RemoteInstallActivity.installApp(channelInfo, this.service);
				MobclickAgent.onEvent(this.service, "4_Download",
						channelInfo.name);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
