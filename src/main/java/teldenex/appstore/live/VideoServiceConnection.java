/*
 * Binding callback for VideoPlayerActivity. On connect, it takes the VideoPlayerService from the
 * binder, hands it the activity's video view and sets isStarted. Disconnect does nothing.
 */
package teldenex.appstore.live;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import teldenex.appstore.service.VideoPlayerBinder;

final class VideoServiceConnection implements ServiceConnection {
	
	final VideoPlayerActivity activity;
	
	VideoServiceConnection(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast works only for a local binder in the same process. isStarted is set even when
		// getService returns null.
		this.activity.playerService = ((VideoPlayerBinder)service).getService();
		if (this.activity.playerService != null)
			this.activity.playerService.setVideoView(this.activity.videoView);
		this.activity.isStarted = true;
	}

	public final void onServiceDisconnected(ComponentName name) {
	}

}
