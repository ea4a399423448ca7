package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import teldenex.appstore.util.DisplayUtil;

/**
 * 1: the topic's videos have loaded and fill the row. 2: focus goes to the first video.
 */
final class RecommendVideoHandler extends Handler {
	final RecommendVideoActivity activity;

	RecommendVideoHandler(RecommendVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.gallery.bindAdapter(new RecommendVideoAdapter(activity, 0, (int) DisplayUtil.scaleHeight(416)));
		} else if (msg.what == 2) {
			View first = activity.gallery.getChildAt(0);
			if (first != null) {
				first.setFocusable(true);
				first.requestFocus();
			}
		}
	}
}
