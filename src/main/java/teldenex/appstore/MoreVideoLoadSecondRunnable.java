package teldenex.appstore;

/**
 * Runnable that loads the current list's page from its urlsSecond entry, passing listIndex along
 * with it.
 */
final class MoreVideoLoadSecondRunnable implements Runnable
{
	final MoreVideoActivity activity;
	
	MoreVideoLoadSecondRunnable(MoreVideoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		activity.loadPage(activity.urlsSecond.get(activity.listIndex), activity.listIndex);
	}
}
