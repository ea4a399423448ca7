/*
 * A click on a program title becomes a synthetic D-pad centre key-down (action 0, key code 23)
 * sent to keyListener4, so clicks and the OK key share one path.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class ProgramTitleEnterClickListener implements View.OnClickListener {
	final ProgramWheelAdapter wheel;

	ProgramTitleEnterClickListener(ProgramWheelAdapter programWheelAdapter) {
		this.wheel = programWheelAdapter;
	}

	@Override
	public final void onClick(View view) {
		KeyEvent event = new KeyEvent(0, 23);
		wheel.keyListener4.onKey(view, 23, event);
	}
}
