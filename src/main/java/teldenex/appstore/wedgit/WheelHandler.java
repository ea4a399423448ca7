/*
 * Runs on the looper of the thread that created it and answers message 1 by focusing the first
 * grid in the wheel's first page; other messages are ignored.
 */
package teldenex.appstore.wedgit;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

final class WheelHandler extends Handler {

	private final QuickAppDialog dialog;

	WheelHandler(final QuickAppDialog appDlg) {
		this.dialog = appDlg;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			ViewGroup vp = (ViewGroup) this.dialog.wheel.getChildAt(0);
			if (vp != null) {
				View child = vp.getChildAt(0);
				child.setFocusable(true);
				child.requestFocus();
			}
			break;
		default:
			break;
		}
	}
}
