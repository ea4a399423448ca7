package teldenex.appstore.live;

import android.media.MediaPlayer;

final class DianboErrorListener implements MediaPlayer.OnErrorListener {
	
	final DianboPlayerHandler owner;
	
	DianboErrorListener(DianboPlayerHandler handler) {
		this.owner = handler;
	}

	public final boolean onError(MediaPlayer mp, int playError,
			int extra) {
		// VideoViewTV's own listener returns true whatever this one returns, so no completion
		// follows an error: close the player as completion does.
		this.owner.sendEmptyMessage(63);
		return true;
	}

}
