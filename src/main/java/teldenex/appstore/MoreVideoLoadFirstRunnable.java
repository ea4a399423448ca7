package teldenex.appstore;

/**
 * Runnable that loads the current list's page from its urlsFirst entry, passing listIndex along
 * with it.
 */
final class MoreVideoLoadFirstRunnable implements Runnable
{
	final MoreVideoActivity activity;
	
	MoreVideoLoadFirstRunnable(MoreVideoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		activity.loadPage(activity.urlsFirst.get(activity.listIndex), activity.listIndex);
	}
}
