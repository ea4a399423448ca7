/*
 * Posted by TabClickListener when the clicked tab is right of the current one. It slides the main
 * page to that index, passing the positive screen width and 300.
 */
package teldenex.appstore;

import teldenex.appstore.util.DisplayUtil;

final class ScrollForwardRunnable
    implements Runnable
{

    final TabClickListener listener;
    private final int position;

    ScrollForwardRunnable(TabClickListener tabclicklistener, int i)
    {
        super();
        listener = tabclicklistener;
        position = i;
    }

    @Override
    public final void run()
    {
        listener.handler.activity.mainPage.slideToIndex(DisplayUtil.getScreenWidth(), position, 300);
    }
}
