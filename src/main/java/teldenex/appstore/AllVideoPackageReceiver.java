package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was installed, or its download started: the type's pages are drawn again. */
final class AllVideoPackageReceiver extends BroadcastReceiver {
	final AllVideoActivity activity;

	AllVideoPackageReceiver(AllVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.wheelAdapter != null) {
			activity.wheelAdapter.notifyDataSetChanged();
		}
	}
}
