/*
 * Polls the network every activity.interval milliseconds while isInForeground is set. The first
 * check that finds a connection clears that flag, which ends the loop and the thread.
 */
package teldenex.appstore.live;

final class PlaybackWatchdogThread extends Thread {
    final VideoPlayerActivity activity;

    PlaybackWatchdogThread(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        while (activity.isInForeground) {
            if (activity.networkChecker.isNetworkConnected()) {
                activity.isInForeground = false;
            }
            try {
                sleep(activity.interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
