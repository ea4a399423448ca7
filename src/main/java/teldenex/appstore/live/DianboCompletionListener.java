/*
 * When the media player reports that playback is complete, this finishes the player activity
 * reached through the handler's activity field.
 */
package teldenex.appstore.live;

import android.media.MediaPlayer;

final class DianboCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final DianboPlayerHandler owner;
	
	DianboCompletionListener(DianboPlayerHandler handler) {
		this.owner = handler;
	}

	public final void onCompletion(MediaPlayer mp) {
		this.owner.activity.finish();
	}
}
