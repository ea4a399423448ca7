/*
 * Runs on the media controller's thread after LiveListLoadTask and passes seven parts of the
 * activity's channel and menu state to updateChannelData in one call, including the menu
 * positions.
 */
package teldenex.appstore.live;

final class LiveListUiUpdateTask implements Runnable {
    final LiveListLoadTask task;

    LiveListUiUpdateTask(LiveListLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.handler.activity.mediaController.updateChannelData(
                task.handler.activity.channelsByMenu, task.handler.activity.groupChannelMap,
                task.handler.activity.recGroupMap, task.handler.activity.menuIds, task.handler.activity.menuTitles,
                task.handler.activity.menuIndex, task.handler.activity.secondMenuIndex);
    }
}
