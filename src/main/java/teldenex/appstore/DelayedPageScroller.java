/*
 * Runnable that, when run, slides the main activity's page view to its stored page index, passing
 * the screen width and a duration of 300.
 */
package teldenex.appstore;

import teldenex.appstore.util.DisplayUtil;

final class DelayedPageScroller implements Runnable
{
	final MainActivity activity;
	private final int page;
	DelayedPageScroller(MainActivity mainActivity, int pageIndex)
	{
		activity = mainActivity;
		page = pageIndex;
	}
	
	public final void run()
	{
		activity.mainPage.slideToIndex(DisplayUtil.getScreenWidth(), page, 300);
	}
}
