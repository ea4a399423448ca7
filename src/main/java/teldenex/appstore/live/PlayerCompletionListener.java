package teldenex.appstore.live;

import android.media.MediaPlayer;

/**
 * An item of a carousel channel ended: the next one plays (message 67). A live stream that ends has
 * failed (message 34).
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerHandler handler;

	PlayerCompletionListener(VideoPlayerHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		VideoPlayerActivity activity = handler.activity;
		handler.sendEmptyMessage(activity.menuIds.get(activity.menuIndex) == 102 ? 67 : 34);
	}
}
