package teldenex.appstore;

/**
 * Runnable that sends empty message 4 to the newest activity's handler when run.
 */
final class NewestPageRunnable implements Runnable
{
	final NewestActivity activity;
			
	NewestPageRunnable(NewestActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		activity.handler.sendEmptyMessage(4);
	}
}
