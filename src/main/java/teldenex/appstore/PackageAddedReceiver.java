package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was installed: the game rank lists are shown again. */
final class PackageAddedReceiver extends BroadcastReceiver {
	final GameRankActivity activity;

	PackageAddedReceiver(GameRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(1);
	}
}
