/*
 * Runnable that calls DetailActivity.fetchUrl with the activity's current url, on whichever thread
 * executes it.
 */
package teldenex.appstore;

/**
 * 详情页面加载runnable
 */
final class DetailLoadRunnable implements Runnable {
    /**
     * 持有外部类
     */
    final DetailActivity activity;

    /**
     * 构造
     *
     * @param detailActivity
     *            宿主
     */
    DetailLoadRunnable(final DetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void run() {
        activity.fetchUrl(activity.url);
    }
}
