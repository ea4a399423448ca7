package teldenex.appstore.live;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The stream is ready: a carousel item seeks to its place in the schedule (adOffset seconds), the
 * spinner and, on the first channel, the loading screen go; the info bar closes two seconds later
 * (message 50).
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerHandler handler;

	PlayerPreparedListener(VideoPlayerHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		VideoPlayerActivity activity = handler.activity;
		// a carousel item opened inside its slot plays from where the schedule is
		if (activity.adOffset > 0) {
			mp.seekTo(activity.adOffset * 1000);
		}
		activity.messageHandler.sendEmptyMessageDelayed(50, 2000);
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.clearAnimation();
			activity.loadingView.setVisibility(View.GONE);
		}
		if (activity.loadLayout.getVisibility() == View.VISIBLE) {
			activity.loadLayout.setVisibility(View.GONE);
			activity.loadBackground.setBackgroundResource(0);
			activity.loadCircle.clearAnimation();
			if (activity.loadBitmap != null && !activity.loadBitmap.isRecycled()) {
				activity.loadBitmap.recycle();
				VideoPlayerActivity.clearLoadBitmap(activity);
			}
		}
	}
}
