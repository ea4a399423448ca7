/*
 * Makes the DigitalClock rebuild its time format each time the observed settings content changes.
 */
package teldenex.appstore.view;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockSettingsObserver extends ContentObserver {
	final DigitalClock clock;
	public ClockSettingsObserver(DigitalClock digitalclock) {
		// A Handler built with no arguments binds to the creating thread's Looper, so onChange is
		// delivered on that thread.
		super(new Handler());
		clock = digitalclock;
	}

	@Override
	public final void onChange(boolean flag) {
		clock.updateFormat();
	}
}
