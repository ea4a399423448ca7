/*
 * Runnable that only calls refreshPlayer on the activity, so that call can be posted to a handler
 * or view.
 */
package teldenex.appstore.live;

final class VideoPlayerDeferredInitTask implements Runnable {
    final VideoPlayerActivity activity;

    VideoPlayerDeferredInitTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshPlayer();
    }
}
