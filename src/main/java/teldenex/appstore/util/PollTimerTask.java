/*
 * Timer-thread half of the speed polling: each run sends a message coded with the monitor's port
 * to the monitor's handler, which does the update on its own thread.
 */
package teldenex.appstore.util;

import android.os.Message;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask
{
	final TrafficSpeedMonitor owner;

	PollTimerTask(TrafficSpeedMonitor param)
	{
		owner = param;
	}

	@Override
	public final void run()
	{
		Message localMessage = owner.handler.obtainMessage(owner.port);
		localMessage.sendToTarget();
	}
}
