package teldenex.appstore.live;

/**
 * Started when the ad roll of message 31 hits: after five seconds on the same item, an item that is
 * an ad shows its download toast.
 */
final class AdProbeThread extends Thread {
	final VideoPlayerActivity activity;

	AdProbeThread(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (activity.isActive && activity.adCounter < 5) {
			try {
				sleep(1000L);
			} catch (InterruptedException e) {
				return;
			}
			activity.adCounter++;
		}
		if (activity.isActive && activity.currentAdItem != null && activity.currentAdItem.isAd) {
			activity.messageHandler.post(new Runnable() {
				@Override
				public void run() {
					if (activity.isActive && activity.currentAdItem != null && !activity.destroyed) {
						VideoPlayerActivity.showAdToast(activity, activity.currentAdItem.title);
					}
				}
			});
		}
	}
}
