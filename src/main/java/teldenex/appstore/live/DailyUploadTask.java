package teldenex.appstore.live;

/**
 * Sends the day's ad and app statistics files to the stats server, once a day.
 */
final class DailyUploadTask implements Runnable {
	final VideoPlayerActivity activity;

	DailyUploadTask(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		VideoPlayerActivity.uploadStatFiles(activity);
	}
}
