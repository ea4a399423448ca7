package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was installed: the topic's apps are drawn again. */
final class RecommendPackageReceiver extends BroadcastReceiver {
	final RecommendActivity activity;

	RecommendPackageReceiver(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.gallery.getGalleryAdapter() != null) {
			activity.gallery.getGalleryAdapter().notifyDataSetChanged();
		}
	}
}
