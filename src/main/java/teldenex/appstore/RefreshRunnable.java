package teldenex.appstore;

/** When the download screen has laid out its list, focus goes to the first item. */
final class RefreshRunnable implements Runnable {
	final DownloadManagerActivity activity;

	RefreshRunnable(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.uiHandler.sendEmptyMessageDelayed(2, 300);
	}
}
