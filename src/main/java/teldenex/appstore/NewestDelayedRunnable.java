package teldenex.appstore;

/**
 * Runnable that posts empty message 3 to the newest activity's handler, delayed by 500 ms.
 */
final class NewestDelayedRunnable implements Runnable
{	
	final NewestActivity activity;

	NewestDelayedRunnable(NewestActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		activity.handler.sendEmptyMessageDelayed(3, 500);		
	}
}
