/*
 * Sends a click on a label's text view to keyListener6 as a key-down with code 23; it is used on
 * the text of non-circular items.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class FunTextSelectListener implements View.OnClickListener {
	final FunWheelAdapter owner;

	FunTextSelectListener(FunWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int keyCode = 23;
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		owner.keyListener6.onKey(view, keyCode, event);
	}

}
