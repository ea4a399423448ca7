/*
 * A menu click becomes a synthetic D-pad centre key-down (action 0, key code 23) sent to
 * MenuWheelAdapter's keyListener3.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class WheelEnterKeyClickListener implements View.OnClickListener {
	final MenuWheelAdapter wheel;

	WheelEnterKeyClickListener(MenuWheelAdapter localMenuWheelAdapter) {
		this.wheel = localMenuWheelAdapter;
	}

	@Override
	public final void onClick(View view) {
		KeyEvent event = new KeyEvent(0, 23);
		wheel.keyListener3.onKey(view, 23, event);
	}
}
