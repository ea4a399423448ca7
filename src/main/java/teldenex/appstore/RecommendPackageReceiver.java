package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import teldenex.appstore.view.MyGallery;

/** An app was installed: the topic's apps (or videos) are drawn again. */
final class RecommendPackageReceiver extends BroadcastReceiver {
	final RecommendActivity activity;
	final RecommendVideoActivity videoActivity;

	RecommendPackageReceiver(RecommendActivity activity) {
		this.activity = activity;
		this.videoActivity = null;
	}

	RecommendPackageReceiver(RecommendVideoActivity activity) {
		this.activity = null;
		this.videoActivity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		MyGallery gallery = activity != null ? activity.gallery : videoActivity.gallery;
		if (gallery.getGalleryAdapter() != null) {
			gallery.getGalleryAdapter().notifyDataSetChanged();
		}
	}
}
