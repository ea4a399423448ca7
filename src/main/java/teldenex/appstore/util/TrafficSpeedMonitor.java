/*
 * Reports received network traffic in KB per sample from TrafficStats.getTotalRxBytes. updateSpeed
 * turns the growth of that byte total between two calls into speedKb. getSpeed starts a
 * once-per-second timer on its first call and returns the last speedKb as an int.
 */
package teldenex.appstore.util;

import android.net.TrafficStats;
import android.os.Handler;

import java.text.DecimalFormat;
import java.util.Timer;

public final class TrafficSpeedMonitor {
	Handler handler;
	int port;
	long lastRxBytes;
	float speedKb;
	private static TrafficSpeedMonitor instance;
	private Timer timer;

	public TrafficSpeedMonitor() {
		lastRxBytes = 0;
		speedKb = 0f;
		port = 20019;
		handler = new PollHandler(this);

	}

	// Computes the received KB since the previous sample from the total received bytes.
	static void updateSpeed(TrafficSpeedMonitor monitor) {
		long totalRxBytes = TrafficStats.getTotalRxBytes();
		// The first sample only sets the baseline; after that, e.g. 10240 then 30720 bytes give
		// (30720-10240)/1024 = 20.
		if (0L != monitor.lastRxBytes) {
			monitor.speedKb = (totalRxBytes - monitor.lastRxBytes) / 1024L;
		}
		monitor.lastRxBytes = totalRxBytes;
	}

	/**
	 * Creates the shared instance on first use and returns that same one afterwards.
	 */
	public final static TrafficSpeedMonitor getInstance() {
		if (instance == null) {
			instance = new TrafficSpeedMonitor();
		}
		return instance;

	}

	public final int getSpeed() {
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PollTimerTask(this), 0, 1000);
		}
		DecimalFormat df = new DecimalFormat("0");
		// speedKb holds a whole number from long division, so formatting with pattern 0 and
		// parsing just turns it into an int.
		return Integer.parseInt(df.format(speedKb));

	}

}
