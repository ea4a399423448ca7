package teldenex.appstore.live;

import android.media.MediaPlayer;

/**
 * A stream that fails is handled as one that did not start in time (message 33): with smart
 * switching on, the next source plays.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerHandler handler;

	PlayerErrorListener(VideoPlayerHandler handler) {
		this.handler = handler;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		handler.sendEmptyMessage(33);
		return true;
	}
}
