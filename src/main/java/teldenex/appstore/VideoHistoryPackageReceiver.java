package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was installed: the history pages are drawn again. */
final class VideoHistoryPackageReceiver extends BroadcastReceiver {
	final VideoHistoryActivity activity;

	VideoHistoryPackageReceiver(VideoHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.pageAdapter != null) {
			activity.pageAdapter.notifyDataSetChanged();
		}
	}
}
