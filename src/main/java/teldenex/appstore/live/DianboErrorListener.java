package teldenex.appstore.live;

import android.media.MediaPlayer;

final class DianboErrorListener implements MediaPlayer.OnErrorListener {
	
	final DianboPlayerHandler owner;
	
	DianboErrorListener(DianboPlayerHandler handler) {
		this.owner = handler;
	}

	public final boolean onError(MediaPlayer mp, int playError,
			int extra) {
		return true;
	}

}
