/*
 * Runs on the media controller's thread after ChannelUpdateThread and passes it the updated
 * channelsByMenu map.
 */
package teldenex.appstore.live;

final class ChannelUpdateUiTask implements Runnable {
    final ChannelUpdateThread thread;

    ChannelUpdateUiTask(ChannelUpdateThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.activity.mediaController.setChannelGroups(this.thread.activity.channelsByMenu);
    }
}
