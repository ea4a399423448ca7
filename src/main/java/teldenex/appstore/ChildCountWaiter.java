/*
 * Polls every 100 ms until the history page wheel has as many children as there are pages, or has
 * 5, then sends message 3 so the handler focuses the first item. An interrupt only prints a trace
 * and polling goes on.
 */
package teldenex.appstore;

final class ChildCountWaiter
    implements Runnable
{
    final VideoHistoryHandler historyHandler;

    ChildCountWaiter(VideoHistoryHandler videohistoryhandler)
    {
        historyHandler = videohistoryhandler;
    }

    public final void run()
    {
        // wait until the page wheel has laid out its children before focusing the first one
        for(; historyHandler.activity.pageWheel.getChildCount() != historyHandler.activity.pageCount && historyHandler.activity.pageWheel.getChildCount() != 5;)
        {
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
        historyHandler.activity.handler2.sendEmptyMessage(3);
    }
}
