/*
 * Runs on the media controller's thread after the retry rebuild and passes it the renumbered
 * channelsByMenu map.
 */
package teldenex.appstore.live;

final class RetryChannelListUiUpdateTask implements Runnable {
    final RetryChannelListRebuildTask task;

    RetryChannelListUiUpdateTask(RetryChannelListRebuildTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.handler.activity.mediaController.setChannelGroups(this.task.listener.handler.activity.channelsByMenu);
    }
}
