/*
 * Routes a click on a label's text view to the owner's keyListener6 as a key-down with code 23;
 * FunWheelAdapter attaches it to label text in circular mode.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

/**
 * FunWheelAdapter的内部Listener
 * @class FunTextClickListener.java
 *
 */
final class FunTextClickListener implements View.OnClickListener {
	final FunWheelAdapter owner;

	FunTextClickListener(FunWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int keyCode = 23;
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		owner.keyListener6.onKey(view, keyCode, event);
	}

}
