/*
 * Reads all user channels from the data store on a worker thread, then sends message 1 to the
 * activity's handler.
 */
package teldenex.appstore.live;

/**
 * 刷新用户创建的自定义频道的线程，刷新完毕之后给主线程发送刷新消息
 */
final class VideoPlayerListRefreshThread extends Thread {
    final VideoPlayerActivity activity;

    VideoPlayerListRefreshThread(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        /**
         * Fetch custom channels from the user
         */
        super.run();
        activity.userChannels = activity.dataStore.getAll();
        activity.messageHandler.sendEmptyMessage(1);
    }
}
