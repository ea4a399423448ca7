package teldenex.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;

import com.letv.pp.service.LeService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import teldenex.appstore.wedgit.VideoViewTV;

public class VideoPlayerService extends Service {
	private VideoPlayerBinder binder = new VideoPlayerBinder(this);
	VideoViewTV videoView;
	/**
	 * A single-thread executor runs play requests one at a time, in the order they were submitted.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	boolean ready = true;
	Thread playThread;
	String pendingUrl;
	Handler handler = new VideoPlayerHandler(this);

	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	public final void setVideoView(VideoViewTV videoView) {
		this.videoView = videoView;
	}

	public final void play(String url) {
		// letv:// links are played through the local Letv proxy
		if (url.startsWith("letv://")) {
			String letvUrl = url.replaceFirst("letv://", "");
			// The rest of the link is Base64-encoded from its default-charset bytes with flag 2
			// (NO_WRAP, no line breaks) and sent as the url parameter on LeService.port.
			url = String.format(
					"http://127.0.0.1:%d/play?enc=base64&url=%s&mediatype=m3u8",
					new Object[] {
							Long.valueOf(LeService.port),
							Base64.encodeToString(letvUrl.getBytes(), 2) });
		}
		if (this.ready) {
			this.playThread = null;
			this.executor.execute(new LiveUrlThread(this, url));
			return;
		}
		// While not ready, the loader is only stored, not started; a later call replaces it, so
		// only the newest pending URL is kept.
		this.playThread = new LiveUrlLoaderThread(this, url);
	}

	public void onDestroy() {
		this.playThread = null;
		// shutdown lets queued tasks finish but rejects any new task, so a play call after this
		// fails at execute.
		this.executor.shutdown();
		super.onDestroy();
	}

	/** A queued play request has been handed to the executor. */
	static void onPlayStarted(VideoPlayerService service) {
		service.playThread = null;
	}

	public final void clearPendingUrl() {
		this.pendingUrl = null;
	}
}
