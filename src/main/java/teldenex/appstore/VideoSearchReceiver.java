package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was installed: the result pages are laid out again. */
final class VideoSearchReceiver extends BroadcastReceiver {
	final VideoSearchActivity activity;

	VideoSearchReceiver(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.scrollLayout.requestLayout();
	}
}
