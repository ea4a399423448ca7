/*
 * Runs the startup load off the main thread: remote channel data first, then the recommended
 * channel list and its by-id map from a second address. With remote data, entry 97 is removed from
 * classIds and classNames, missing lists are replaced by empty ones, user channels are read and
 * message 1 is sent. Without it, loadChannelData is tried, and only when that also fails does
 * fetchData run.
 */
package teldenex.appstore.live;

import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.loader.RemoteChannelLoader;
import teldenex.appstore.loader.RemoteTvListLoader;

/**
 * 加载直播频道数据的线程，加载完毕之后给主线程发送刷新消息
 */
public final class LiveInterfaceLoadThread extends Thread {
    final VideoPlayerActivity activity;

    public LiveInterfaceLoadThread(VideoPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.loadedData = RemoteChannelLoader.loadRemote("http://live.example/liveInterface.php", activity);
            RemoteTvListLoader tvLoader = new RemoteTvListLoader();
            activity.recChannels = tvLoader.loadRemoteList("http://live.example/liveInterfaceRec.php");
            activity.recGroupMap = tvLoader.getItemsById();

            if (activity.loadedData != null) {
                activity.loadedData.classIds.remove(Integer.valueOf(97));
                activity.loadedData.classNames.remove(Integer.valueOf(97));
                if (activity.cachedChannels == null) {
                    activity.cachedChannels = new ArrayList<>();
                }
                // The two recommendation fields are reset together, so a null in either one leaves
                // both as empty containers.
                if (activity.recChannels == null || activity.recGroupMap == null) {
                    activity.recChannels = new ArrayList<>();
                    activity.recGroupMap = new HashMap<>();
                }

                activity.userChannels = activity.dataStore.getAll();
                activity.messageHandler.sendEmptyMessage(1);
            } else if (activity.loadChannelData()) {
                VideoPlayerActivity.initLiveState(activity);
                new VideoPlayerListRefreshThread(activity).start();
            } else {
                activity.fetchData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
