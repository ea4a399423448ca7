/*
 * Handles keys on the type wheel. Up and down move the selection by one item height, and right,
 * Enter and centre pick the focused type. Left and Back close the channel panel with false, and
 * Menu closes it with true.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

// 按键监听器
final class ControllerKeyListener2 implements View.OnKeyListener {

	final MediaControllerTV controller;

	ControllerKeyListener2(MediaControllerTV teldenexMediaController) {
		this.controller = teldenexMediaController;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// 按下事件一律消费
		boolean flag = true;
		// Every key-down event is consumed, including keys with no case here. Key-up and other
		// actions return false so they pass on.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				controller.typeWheel.moveSelection(-controller.itemHeight);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				controller.typeWheel.moveSelection(controller.itemHeight);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				controller.hideChannelPanel(false);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				MediaControllerTV.selectType(controller, view);
				break;

			case KeyEvent.KEYCODE_BACK:
				controller.hideChannelPanel(false);
				break;

			case KeyEvent.KEYCODE_MENU:
				controller.hideChannelPanel(true);
				break;
			}
		} else {
			flag = false;
		}
		return flag;
	}
}
