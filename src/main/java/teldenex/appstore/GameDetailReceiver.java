package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * For the game on screen: once installed it can be opened (message 3); a download of it started
 * elsewhere shows its progress here (message 4).
 */
final class GameDetailReceiver extends BroadcastReceiver {
	final GameDetailActivity activity;

	GameDetailReceiver(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
		// "package:com.a.b" carries the package after its 8-character scheme
		String pkg = installed ? intent.getDataString().substring(8) : intent.getStringExtra("pkg");
		if (pkg != null && pkg.equals(activity.appInfo.sourceId)) {
			activity.handler.sendEmptyMessage(installed ? 3 : 4);
		}
	}
}
