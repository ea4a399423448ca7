package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was installed, or its download started: the category's pages are drawn again. */
final class InstallReceiver extends BroadcastReceiver {
	final AllActivity activity;

	InstallReceiver(AllActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.pageAdapter != null) {
			activity.pageAdapter.notifyDataSetChanged();
		}
	}
}
