/*
 * Turns a click on a base wheel row into a DPAD_CENTER key-down sent to the wheel's key listener,
 * matching the center-key path.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

final class WheelItemClickListener implements View.OnClickListener {
	final WheelAdapter wheel;
	
	WheelItemClickListener(WheelAdapter adapter){
		wheel=adapter;
	}
	
	@Override
	public final void onClick(View v) {
		// MotionEvent.ACTION_DOWN has the same value as KeyEvent.ACTION_DOWN; only the press is
		// sent.
		KeyEvent keyEvent = new KeyEvent(MotionEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER);
		wheel.keyListener.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, keyEvent);
	}

}
