/*
 * Receives poll messages on the handler's thread and calls TrafficSpeedMonitor.updateSpeed only
 * when the message code equals the monitor's port; other codes are ignored.
 */
package teldenex.appstore.util;

import android.os.Handler;
import android.os.Message;

final class PollHandler extends Handler
{
	final TrafficSpeedMonitor owner;

	PollHandler(TrafficSpeedMonitor param)
	{
		owner = param;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (owner.port == msg.what)
			TrafficSpeedMonitor.updateSpeed(owner);
	}
}
