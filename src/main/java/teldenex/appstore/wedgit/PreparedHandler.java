package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

/**
 * Starts a prepared stream, follows its video size for the scale mode, and passes the event on to
 * the listener the player screen set.
 */
final class PreparedHandler implements MediaPlayer.OnPreparedListener {
	final VideoViewTV videoView;

	PreparedHandler(VideoViewTV videoView) {
		this.videoView = videoView;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnVideoSizeChangedListener(videoView.videoSizeListener);
		mediaPlayer.start();
		if (videoView.preparedListener != null) {
			videoView.preparedListener.onPrepared(mediaPlayer);
		}
	}
}
