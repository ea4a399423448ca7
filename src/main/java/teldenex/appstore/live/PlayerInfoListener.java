package teldenex.appstore.live;

import android.media.MediaPlayer;

/**
 * Buffering start and end go to the player's messages 500 and 501; a stream that reports trouble
 * is replayed (16); the first frame closes the info bar two seconds later (50).
 */
final class PlayerInfoListener implements MediaPlayer.OnInfoListener {
	final VideoPlayerHandler handler;

	PlayerInfoListener(VideoPlayerHandler handler) {
		this.handler = handler;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			handler.sendEmptyMessage(500);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			handler.sendEmptyMessage(501);
		} else if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE || what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
			handler.sendEmptyMessage(16);
		} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			handler.sendEmptyMessageDelayed(50, 2000);
		}
		return true;
	}
}
