/*
 * Turns a click on a circular-mode wheel item into a key-down with key code 23 for the owning
 * adapter's keyListener6, so a click takes that key's path.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class FunItemClickListener implements View.OnClickListener {
	final FunWheelAdapter owner;

	FunItemClickListener(FunWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int keyCode = 23;
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		owner.keyListener6.onKey(view, keyCode, event);
	}

}
