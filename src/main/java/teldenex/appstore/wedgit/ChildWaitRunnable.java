package teldenex.appstore.wedgit;

/**
 * Polls every 100 ms off the UI thread until the wheel has a first child, then posts message 1.
 * Interrupts are logged and end polling; if no child appears the loop never ends.
 */
final class ChildWaitRunnable implements Runnable {

	private final QuickAppDialog dialog;

	ChildWaitRunnable(final QuickAppDialog appDlg) {
		this.dialog = appDlg;
	}

	@Override
	public void run() {// 等待 wheel 加载出第一页后，发送消息给UI线程
		while (this.dialog.wheel.getChildAt(0) == null) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
		this.dialog.handler.sendEmptyMessage(1);// 通知UI
	}

}
