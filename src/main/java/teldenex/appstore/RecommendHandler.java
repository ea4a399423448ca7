package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 1: the topic's apps have loaded and fill the row. 2: focus goes to the first app.
 */
final class RecommendHandler extends Handler {
	final RecommendActivity activity;

	RecommendHandler(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.gallery.bindAdapter(new RecommendAdapter(activity));
		} else if (msg.what == 2) {
			View first = activity.gallery.getChildAt(0);
			if (first != null) {
				first.setFocusable(true);
				first.requestFocus();
			}
		}
	}
}
