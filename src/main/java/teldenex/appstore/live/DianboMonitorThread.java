/*
 * Background loop started when playback buffers with no network. While the activity's isOpening
 * flag stays true, it keeps checking connectivity.
 */
package teldenex.appstore.live;

final class DianboMonitorThread extends Thread {
	
	final DianboPlayerActivity activity;
	
	DianboMonitorThread(DianboPlayerActivity activity) {
		this.activity = activity;
	}

	// Polls until the network is back, then clears the flag
	public final void run() {
		super.run();
		while (this.activity.isOpening) {
			if (this.activity.networkChecker.isNetworkConnected())
				this.activity.isOpening = false;
			try {
				// Waits activity.interval milliseconds between checks; an interrupt is only
				// printed, and the loop goes on.
				sleep(this.activity.interval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
