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
    	if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
    		if (this.owner.owner.messageHandler.hasMessages(16))
    			this.owner.owner.messageHandler.removeMessages(16);
    		if (!this.owner.owner.tipDialog.isReady()) {
    			this.owner.owner.bufferDialog = this.owner.owner.createDialog(5);
    			this.owner.owner.bufferDialog.show();
    			WindowManager.LayoutParams layoutParams = this.owner.owner.bufferDialog.getWindow().getAttributes();
    			layoutParams.width = ((int)(TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F));
    			layoutParams.height = ((int)(TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F));
    			this.owner.owner.bufferDialog.getWindow().setAttributes(layoutParams);
    			DianboMonitorThread monitorThread = new DianboMonitorThread(this.owner.owner);
    			this.owner.owner.networkChecker = true;
    			monitorThread.start();
    		} else {
    			if (this.owner.owner.loadingView.getVisibility() == View.VISIBLE)
    				return true;
    			this.owner.owner.loadingView.clearAnimation();
    			this.owner.owner.loadingView.setVisibility(0);
    			this.owner.owner.loadingView.startAnimation(this.owner.owner.gestureDetector);
    			return true;
    		}
    		return true;
    	}

    	if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
    		this.owner.owner.messageHandler.removeMessages(16);
    		if (this.owner.owner.loadingView.getVisibility() == View.VISIBLE) {
    			this.owner.owner.loadingView.clearAnimation();
    			this.owner.owner.loadingView.setVisibility(8);
    		}
    		return true;
    	}

    	if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
    		this.owner.owner.messageHandler.sendEmptyMessage(16);
    		return true;
    	}

    	if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
    		this.owner.owner.messageHandler.sendEmptyMessage(16);
    		return true;
    	}

    	if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
    		this.owner.owner.messageHandler.sendEmptyMessageDelayed(50, 2000);
    		return true;
    	}
    	
    	return true;
    }
}
