/*
 * Posts message 16 to the main activity's handler through the owner.
 */
package teldenex.appstore;

final class DelayedPingRunnable implements Runnable {
    final PageCallbackImpl owner;

    DelayedPingRunnable(PageCallbackImpl a) {
        super();
        this.owner = a;
    }

    @Override
    public final void run() {
        // The uptime of 100 ms has already passed, so the message is queued at once.
        owner.activity.handler.sendEmptyMessageAtTime(16, 100);
    }
}
