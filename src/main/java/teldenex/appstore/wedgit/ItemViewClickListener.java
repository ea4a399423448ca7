/*
 * Turns a click on a list-mode channel row into a call to the adapter's key listener, passing
 * DPAD_CENTER with an ENTER key-down event.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class ItemViewClickListener implements View.OnClickListener {
	final ChannelWheelAdapter adapter;

	ItemViewClickListener(ChannelWheelAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
		adapter.keyListener5.onKey(v, KeyEvent.KEYCODE_DPAD_CENTER, event);
	}
}
