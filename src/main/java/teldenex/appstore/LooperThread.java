/*
 * Thread that prepares a Looper, runs an UpdateChecker's background-image update with autoStart
 * true, then loops on that Looper. The super.run call does nothing, because no Runnable is passed
 * to the Thread.
 */
package teldenex.appstore;

import android.os.Looper;

import teldenex.appstore.util.UpdateChecker;

final class LooperThread extends Thread
{
	final MainActivity activity;
	private boolean autoStart = true;
	
	public LooperThread(MainActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}
	
	public final void run()
	{
		Looper.prepare();
		super.run();
		UpdateChecker checker = new UpdateChecker(activity, autoStart);
		checker.updateBackgroundImage();
		Looper.loop();
	}
}
