/*
 * Runs on the media controller's thread and passes the current channelsByMenu to updateChannels,
 * reaching the activity through the presenter's listener and handler.
 */
package teldenex.appstore.live;

final class LiveListRefreshTask implements Runnable {
    final LiveListPresenter presenter;

    LiveListRefreshTask(LiveListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.listener.handler.activity.mediaController.updateChannels(this.presenter.listener.handler.activity.channelsByMenu);
    }
}
