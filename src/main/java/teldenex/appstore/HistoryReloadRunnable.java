/*
 * Calls VideoHistoryActivity.loadHistory for its activity with true, the one difference from
 * HistoryLoadRunnable, which passes false.
 */
package teldenex.appstore;

final class HistoryReloadRunnable
    implements Runnable
{
    final VideoHistoryActivity activity;

    HistoryReloadRunnable(VideoHistoryActivity videohistoryactivity)
    {
        activity = videohistoryactivity;
    }

    public final void run()
    {
        VideoHistoryActivity.loadHistory(activity, true);
    }
}
