/*
 * Reloads the recommended channel list and its by-id map and regroups allChannels. It then posts
 * LiveListUiUpdateTask to the media controller and sends message 66. The list and the map are
 * always taken from the same loader, remote or local.
 */
package teldenex.appstore.live;

import teldenex.appstore.loader.LocalTvListLoader;
import teldenex.appstore.loader.RemoteTvListLoader;

final class LiveListLoadTask implements Runnable {
    final VideoPlayerHandler handler;

    LiveListLoadTask(VideoPlayerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        RemoteTvListLoader loader = new RemoteTvListLoader();
        handler.activity.recChannels = loader.loadRemoteList("http://live.example/liveInterfaceRec.php");
        handler.activity.recGroupMap = loader.getItemsById();

        // Fall back to the local list when the remote one is missing or empty.
        boolean needLocal = handler.activity.recChannels == null || handler.activity.recChannels.size() == 0;
        if (needLocal) {
            LocalTvListLoader localLoader = new LocalTvListLoader();
            handler.activity.recChannels = localLoader.loadLocalList(handler.activity);
            handler.activity.recGroupMap = localLoader.getItemsById();
        }

        // Grouping runs only after the list source is settled.
        VideoPlayerActivity.groupChannels(handler.activity, handler.activity.allChannels);

        handler.activity.mediaController.post(new LiveListUiUpdateTask(this));

        handler.activity.messageHandler.sendEmptyMessage(66);
    }
}
