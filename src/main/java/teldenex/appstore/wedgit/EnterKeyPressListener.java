/*
 * Replays a click as a synthesized key press sent to the parent adapter's keyListener4, so clicks
 * and key presses share one handler.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyPressListener implements View.OnClickListener {
	final ProgramWheelAdapter parent;

	EnterKeyPressListener(ProgramWheelAdapter programwheeladapter) {
		parent = programwheeladapter;
	}

	@Override
	public final void onClick(View v) {
		// These are ACTION_DOWN and KEYCODE_DPAD_CENTER; keyListener4 must be non-null.
		KeyEvent keyevent = new KeyEvent(0, 23);
		parent.keyListener4.onKey(v, 23, keyevent);
	}

}
