package teldenex.appstore.service;

import android.os.Binder;

public final class VideoPlayerBinder extends Binder {

	final VideoPlayerService service;

	public VideoPlayerBinder(final VideoPlayerService service) {
		super();
		this.service = service;
	}

	public final VideoPlayerService getService() {
		return this.service;
	}
}
