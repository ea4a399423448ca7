/*
 * Turns a click on a non-circular wheel item into a key-down with code 23, handed to the owner's
 * keyListener6 with the clicked view.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class FunItemSelectListener implements View.OnClickListener {
	final FunWheelAdapter owner;

	FunItemSelectListener(FunWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int keyCode = 23;
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		owner.keyListener6.onKey(view, keyCode, event);
	}

}
