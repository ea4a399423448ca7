package teldenex.appstore;

final class NewestWaitRunnable implements Runnable
{	
	final NewestHandler handler;

	NewestWaitRunnable(NewestHandler handler)
	{
		this.handler = handler;
	}
	
	public final void run()
	{
		// Wait until the wheel holds all pages or its five visible children
		while (handler.activity.pageWheel.getChildCount() != handler.activity.pageCount
				&& handler.activity.pageWheel.getChildCount() != 5)
		{
			try
			{
				// Polls every 100 ms; an interrupt is only logged and polling goes on.
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		// Message 3 resets the counter and scroll on the handler's thread.
		handler.activity.handler.sendEmptyMessage(3);
	}
}
