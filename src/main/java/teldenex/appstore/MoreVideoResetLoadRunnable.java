package teldenex.appstore;

/**
 * Clears the adapter, then reloads the current list from urlsFirst; with adapter null,
 * MoreVideoHandler treats the next message 1 as a first load.
 */
final class MoreVideoResetLoadRunnable implements Runnable
{
	final MoreVideoActivity activity;
	
	MoreVideoResetLoadRunnable(MoreVideoActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		activity.adapter = null;
		activity.loadPage(activity.urlsFirst.get(activity.listIndex), activity.listIndex);
	}
}
