/*
 * Turns a click on a banner wheel row into a DPAD_CENTER key-down sent to the wheel's key
 * listener, so a tap takes the same path as the remote's center key.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

final class BannerItemClickListener implements View.OnClickListener {
	
	final BannerWheelAdapter wheel;
	
	BannerItemClickListener (BannerWheelAdapter wheel){
		this.wheel = wheel;
	}

	@Override
	public final void onClick(View v) {
		// MotionEvent.ACTION_DOWN has the same value as KeyEvent.ACTION_DOWN, so this is a key
		// press; no release is sent.
		KeyEvent keyEvent = new KeyEvent(MotionEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER);
		wheel.keyListener2.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, keyEvent);
	}
}
