package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the detail page when its app has been installed (message 11).
 */
final class PackageReceiver extends BroadcastReceiver {
	final DetailActivity activity;

	PackageReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// "package:com.a.b" carries the package after its 8-character scheme
		String data = intent.getDataString();
		if (data != null && data.substring(8).equals(activity.appInfo.sourceId)) {
			activity.handler.sendEmptyMessage(11);
		}
	}
}
