package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.wedgit.DownloadManagerAdapter;

/**
 * An installed app leaves the download list; a failed download is shown with its redownload button.
 */
final class DownloadStateReceiver extends BroadcastReceiver {
	final DownloadManagerActivity activity;

	DownloadStateReceiver(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
		// "package:com.a.b" carries the package after its 8-character scheme
		String pkg = installed ? intent.getDataString().substring(8) : intent.getStringExtra("pkg");
		for (int i = 0; i < activity.items.size(); i++) {
			ChannelInfo item = (ChannelInfo) activity.items.get(i);
			if (item.sourceId.equals(pkg)) {
				if (installed) {
					activity.items.remove(i);
				} else {
					item.position = 5;
				}
				activity.itemViews.clear();
				activity.wheel.setAdapter(new DownloadManagerAdapter(activity, activity.items,
						activity.itemFocusListener, activity, activity.itemViews));
				return;
			}
		}
	}
}
