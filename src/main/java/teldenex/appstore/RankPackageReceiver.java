package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was installed: the rank lists are shown again. */
final class RankPackageReceiver extends BroadcastReceiver {
	final RankActivity activity;

	RankPackageReceiver(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(1);
	}
}
