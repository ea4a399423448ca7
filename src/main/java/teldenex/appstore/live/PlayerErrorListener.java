package teldenex.appstore.live;

import android.media.MediaPlayer;

/**
 * A stream that fails takes the failure path (message 34): the network dialog, or the error stream
 * until the next source is tried.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerHandler handler;

	PlayerErrorListener(VideoPlayerHandler handler) {
		this.handler = handler;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		handler.sendEmptyMessage(34);
		return true;
	}
}
