package teldenex.appstore.wedgit;

/**
 * Polls every 100 ms off the UI thread until the wheel has its first page, then posts message 1.
 */
final class WheelWaiter implements Runnable {
	final AddCommonDialog dialog;

	WheelWaiter(AddCommonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		while (dialog.wheel
				.getChildAt(0) == null) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				// An interruption is logged and ends polling without posting message 1.
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
		dialog.handler.sendEmptyMessage(1);
	}
}
