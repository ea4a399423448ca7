/*
 * Turns the media player's info events into UI changes on the player activity reached through the
 * handler. When buffering starts, it either shows a network dialog and starts a
 * DianboMonitorThread if offline, or fades in the loading view if online. When buffering ends, it
 * hides the loading view. Other codes post messages 16 or 50 to the activity's messageHandler.
 */
package teldenex.appstore.live;

import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import teldenex.appstore.TeldenexStoreApplication;

final class DianboInfoListener implements MediaPlayer.OnInfoListener {
	
	final DianboPlayerHandler owner;
	
	DianboInfoListener(DianboPlayerHandler handler) {
		this.owner = handler;
	}

	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
    	// When buffering starts, any pending message 16 is cancelled before the code branches on
    	// connectivity.
    	if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
    		if (this.owner.activity.messageHandler.hasMessages(16))
    			this.owner.activity.messageHandler.removeMessages(16);
    		if (!this.owner.activity.networkChecker.isNetworkConnected()) {
    			// Offline: if a dialog is already showing, nothing more happens, so repeated
    			// buffering events don't stack dialogs or start extra monitor threads.
    			if (this.owner.activity.dialog != null && this.owner.activity.dialog.isShowing())
    				return true;
    			this.owner.activity.dialog = this.owner.activity.createDialog(5);
    			this.owner.activity.dialog.show();
    			WindowManager.LayoutParams layoutParams = this.owner.activity.dialog.getWindow().getAttributes();
    			// The dialog is 600x350 on a 1920x1080 design, scaled per axis. On a 1280x720
    			// screen that is 400 wide and 233 high (720/1080*350 = 233.3, truncated).
    			layoutParams.width = ((int)(TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F));
    			layoutParams.height = ((int)(TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F));
    			this.owner.activity.dialog.getWindow().setAttributes(layoutParams);
    			DianboMonitorThread monitorThread = new DianboMonitorThread(this.owner.activity);
    			// The flag is set before start() because the monitor loop runs only while it is
    			// true; started first, the thread could see false and exit at once.
    			this.owner.activity.isOpening = true;
    			monitorThread.start();
    		} else {
    			// Online: if the loading view is already visible the event is ignored, so its
    			// fade-in is not restarted.
    			if (this.owner.activity.loadingView.getVisibility() == View.VISIBLE)
    				return true;
    			this.owner.activity.loadingView.clearAnimation();
    			this.owner.activity.loadingView.setVisibility(View.VISIBLE);
    			this.owner.activity.loadingView.startAnimation(this.owner.activity.fadeIn);
    			return true;
    		}
    		return true;
    	}

    	if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
    		// When buffering ends, message 16 is cancelled unconditionally and the loading view is
    		// hidden without any animation.
    		this.owner.activity.messageHandler.removeMessages(16);
    		if (this.owner.activity.loadingView.getVisibility() == View.VISIBLE) {
    			this.owner.activity.loadingView.clearAnimation();
    			this.owner.activity.loadingView.setVisibility(View.GONE);
    		}
    		return true;
    	}

    	if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
    		this.owner.activity.messageHandler.sendEmptyMessage(16);
    		return true;
    	}

    	// MediaPlayer.MEDIA_ERROR_UNKNOWN equals 1, so an info code of 1 lands here and, like a
    	// metadata update, posts message 16 at once.
    	if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
    		this.owner.activity.messageHandler.sendEmptyMessage(16);
    		return true;
    	}

    	if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
    		// Rendering start schedules message 50 two seconds later, the same delayed message
    		// that DianboPreparedListener sends.
    		this.owner.activity.messageHandler.sendEmptyMessageDelayed(50, 2000);
    		return true;
    	}
    	
    	// Every path returns true, so each info code counts as handled.
    	return true;
    }
}
