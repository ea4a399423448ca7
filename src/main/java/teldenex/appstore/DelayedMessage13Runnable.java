package teldenex.appstore;

final class DelayedMessage13Runnable implements Runnable {
    final MainActivity activity;

    DelayedMessage13Runnable(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        // Message 13 is handled on the handler's looper thread, not on this one.
        activity.handler.sendEmptyMessage(13);
    }
}
