package teldenex.appstore;

import teldenex.appstore.util.CommonUtils;

/** At start: the store's update check (messages 13, then 15), when the update_start setting is on (0). */
final class DelayedMessage13Runnable implements Runnable {
    final MainActivity activity;

    DelayedMessage13Runnable(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        // Message 13 is handled on the handler's looper thread, not on this one.
        if (CommonUtils.getSettingInt("update_start", activity) == 0) {
            activity.handler.sendEmptyMessage(13);
        }
    }
}
