/*
 * Keys on the program wheel during a possible program load. Left and back hide the program panel
 * whatever the state. Enter, OK, up and down do nothing while controller.programLoading is set;
 * otherwise enter and OK call the static handleProgramSelect, and up and down move the wheel by
 * one item height.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class SecondaryKeyListener2 implements View.OnKeyListener {

	final MediaControllerTV controller;

	SecondaryKeyListener2(final MediaControllerTV mediaControllerTV) {
		super();
		controller = mediaControllerTV;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {

		boolean flag;
		// Any key-down is consumed, listed or not, and other actions return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				controller.hideProgramPanel();
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				if (!controller.programLoading) {
				  MediaControllerTV.handleProgramSelect();
				}
				break;
			}

			case KeyEvent.KEYCODE_DPAD_CENTER: {
				if (!controller.programLoading) {
					MediaControllerTV.handleProgramSelect();
				}

				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (!controller.programLoading) {
					controller.programWheel.moveSelection(-controller.itemHeight);

				}

				break;
			}

			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (!controller.programLoading) {
					controller.programWheel
							.moveSelection(controller.itemHeight);

				}

				break;
			}

			case KeyEvent.KEYCODE_BACK: {
				controller.hideProgramPanel();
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
