package teldenex.appstore.live;

final class DianboMonitorThread extends Thread {
	
	final DianboPlayerActivity activity;
	
	DianboMonitorThread(DianboPlayerActivity activity) {
		this.activity = activity;
	}

	// Polls until the tip dialog reports ready, then clears the flag
	public final void run() {
		super.run();
		while (this.activity.networkChecker) {
			if (this.activity.tipDialog.isReady())
				this.activity.networkChecker = false;
			try {
				sleep(this.activity.intentExtras);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
