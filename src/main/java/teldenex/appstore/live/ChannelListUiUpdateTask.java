/*
 * Runs on the media controller's thread after a rebuild and hands it the renumbered channelsByMenu
 * map.
 */
package teldenex.appstore.live;

final class ChannelListUiUpdateTask implements Runnable {
    final ChannelListRebuildTask task;

    ChannelListUiUpdateTask(ChannelListRebuildTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.handler.activity.mediaController.setChannelGroups(this.task.listener.handler.activity.channelsByMenu);
    }
}
