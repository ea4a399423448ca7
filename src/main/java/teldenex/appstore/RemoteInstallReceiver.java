package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push server has started (or failed to): its address, or what went wrong, is shown (message 1). */
final class RemoteInstallReceiver extends BroadcastReceiver {
	final RemoteInstallActivity activity;

	RemoteInstallReceiver(RemoteInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.handler.obtainMessage(1, TeldenexStoreApplication.channel).sendToTarget();
	}
}
