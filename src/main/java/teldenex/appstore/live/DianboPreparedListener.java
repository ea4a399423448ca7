/*
 * Once the player is prepared, this schedules message 50 two seconds later and tears down both
 * loading displays: the spinner view, and the load layout with its background and circle
 * animation.
 */
package teldenex.appstore.live;

import android.media.MediaPlayer;
import android.view.View;

final class DianboPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final DianboPlayerHandler owner;
	
	DianboPreparedListener(DianboPlayerHandler handler) {
		this.owner = handler;
	}

	public final void onPrepared(MediaPlayer mp) {
    	this.owner.activity.messageHandler.sendEmptyMessageDelayed(50, 2000);
    	if (this.owner.activity.loadingView.getVisibility() == View.VISIBLE) {
    		this.owner.activity.loadingView.clearAnimation();
    		this.owner.activity.loadingView.setVisibility(View.GONE);
    	}
    	if (this.owner.activity.loadLayout.getVisibility() == View.VISIBLE) {
    		this.owner.activity.loadLayout.setVisibility(View.GONE);
    		// A resource id of 0 removes the view's background drawable.
    		this.owner.activity.loadBackground.setBackgroundResource(0);
    		this.owner.activity.loadCircle.clearAnimation();
    		// The guard skips a null or already recycled bitmap. The layout is hidden and its
    		// animation cleared before the recycle.
    		if (this.owner.activity.loadBitmap != null && !this.owner.activity.loadBitmap.isRecycled()) {
    			this.owner.activity.loadBitmap.recycle();
    			DianboPlayerActivity.clearLoadBitmap(this.owner.activity);
    		}
    	}
    }
}
