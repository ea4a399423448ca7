package teldenex.appstore.task;

import android.os.Handler;

import teldenex.appstore.live.VideoPlayerActivity;

/**
 * Fetches the carousel ("rec") list and keeps it as files/qipotv/selftv.xml, the cache that
 * LocalTvListLoader reads; with a handler it reports message 46 with arg1 1.
 */
public class RecListUpdateThread extends LiveListUpdateThread {
	public RecListUpdateThread(String url, VideoPlayerActivity activity) {
		this(url, activity, null);
	}

	public RecListUpdateThread(String url, VideoPlayerActivity activity, Handler handler) {
		super(url, activity, handler, "selftv.xml", 1);
	}
}
