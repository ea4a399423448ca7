/*
 * Key handling for the menu type wheel. Left and back hide the menu panel, and right, enter and OK
 * open the type whose index is held in the focused row's tag. Up and down move the wheel by one
 * item height.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class GridKeyListener implements View.OnKeyListener {

	final MediaControllerTV controller;

	GridKeyListener(final MediaControllerTV mediaControllerTV) {

		super();
		controller = mediaControllerTV;
	}

	@Override
	public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
		boolean flag;
		// Every key-down is consumed, including keys not listed, while key-up and other actions
		// return false and pass on.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				controller.hideMenuPanel();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				// The row's tag must hold an Integer; any other tag makes the cast throw
				// ClassCastException.
				controller.scrollMenuType(((Integer) view
						.getTag()));

				break;
			}

			case KeyEvent.KEYCODE_ENTER: {
				controller.scrollMenuType(((Integer) view
						.getTag()));

				break;

			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				controller.scrollMenuType(((Integer) view
						.getTag()));
				break;
			}
			case KeyEvent.KEYCODE_BACK: {
				controller.hideMenuPanel();

				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				controller.menuTypeWheel.moveSelection(-controller.itemHeight);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				controller.menuTypeWheel.moveSelection(controller.itemHeight);
				break;
			}

			}
			flag = true;
		} else {
			flag = false;
		}

		return flag;
	}
}
