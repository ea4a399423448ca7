package teldenex.appstore;

/** After a cancelled item has left the list, focus goes back to the list. */
final class RefreshAfterCancelRunnable implements Runnable {
	final DownloadManagerActivity activity;

	RefreshAfterCancelRunnable(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.uiHandler.sendEmptyMessageDelayed(2, 300);
	}
}
