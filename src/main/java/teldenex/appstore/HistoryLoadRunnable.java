/*
 * Calls VideoHistoryActivity.loadHistory with false for the handler's activity;
 * VideoHistoryHandler runs it on a new thread on message 4.
 */
package teldenex.appstore;

final class HistoryLoadRunnable
    implements Runnable
{
    final VideoHistoryHandler historyHandler;
    HistoryLoadRunnable(VideoHistoryHandler videohistoryhandler)
    {
        historyHandler = videohistoryhandler;
    }

    public final void run()
    {
        VideoHistoryActivity.loadHistory(historyHandler.activity, false);
    }
}
