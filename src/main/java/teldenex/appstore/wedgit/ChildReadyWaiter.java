package teldenex.appstore.wedgit;

/**
 * This class waits until the wheel view has its first child and then notifies the Handler.
 */
final class ChildReadyWaiter implements Runnable {
    final SysAppDialog owner;
    
    ChildReadyWaiter(final SysAppDialog owner) {
        this.owner = owner;
    }

	/**
	 * Polls every 100 ms until the wheel has a first child, and only then sends message 1 to the
	 * owner's handler.
	 */
	@Override
	public final void run() {
		while(owner.wheel.getChildAt(0)==null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
		owner.handler.sendEmptyMessage(1);
	}

}
