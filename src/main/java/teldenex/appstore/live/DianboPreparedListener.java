package teldenex.appstore.live;

import android.media.MediaPlayer;
import android.view.View;

final class DianboPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final DianboPlayerHandler owner;
	
	DianboPreparedListener(DianboPlayerHandler handler) {
		this.owner = handler;
	}

	public final void onPrepared(MediaPlayer mp) {
    	this.owner.owner.messageHandler.sendEmptyMessageDelayed(50, 2000);
    	if (this.owner.owner.loadingView.getVisibility() == View.VISIBLE) {
    		this.owner.owner.loadingView.clearAnimation();
    		this.owner.owner.loadingView.setVisibility(View.GONE);
    	}
    	if (this.owner.owner.currentRecList.getVisibility() == View.VISIBLE) {
    		this.owner.owner.currentRecList.setVisibility(View.GONE);
    		this.owner.owner.sourceUrls.setBackgroundResource(0);
    		this.owner.owner.channelList.clearAnimation();
    		if (this.owner.owner.userChannels != null && !this.owner.owner.userChannels.isRecycled()) {
    			this.owner.owner.userChannels.recycle();
    			DianboPlayerActivity.clearRecBitmap(this.owner.owner);
    		}
    	}
    }
}
