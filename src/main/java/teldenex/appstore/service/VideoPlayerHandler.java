package teldenex.appstore.service;

import android.os.Handler;
import android.os.Message;

final class VideoPlayerHandler extends Handler {

	final VideoPlayerService service;

	VideoPlayerHandler(final VideoPlayerService service) {
		super();
		this.service = service;
	}

	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		if (this.service.playThread != null) {
			this.service.executor.execute(this.service.playThread);
			VideoPlayerService.onPlayStarted(this.service);
		} else {
			this.service.ready = true;
		}
	}
}
