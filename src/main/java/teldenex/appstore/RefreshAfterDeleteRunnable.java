package teldenex.appstore;

/** After a deleted item has left the list, focus goes back to the list. */
final class RefreshAfterDeleteRunnable implements Runnable {
	final DownloadManagerActivity activity;

	RefreshAfterDeleteRunnable(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.uiHandler.sendEmptyMessageDelayed(2, 300);
	}
}
