package teldenex.appstore;

/**
 * Runnable that calls initPages on the newest activity when run.
 */
final class NewestInitRunnable implements Runnable
{
	final NewestActivity activity;
	
	NewestInitRunnable(NewestActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		activity.initPages();
	}
}
