/*
 * Runs on the looper of the thread that built the dialog; message 1 makes the first grid of the
 * wheel's first page focusable and focused, which starts onFocusChange.
 */
package teldenex.appstore.wedgit;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

final class AddCommonHandler extends Handler {
	final AddCommonDialog dialog;

	AddCommonHandler(AddCommonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// 让第一页获得焦点
				ViewGroup child = (ViewGroup) dialog.wheel
						.getChildAt(0);
				if (child != null) {
					child.getChildAt(0).setFocusable(true);
					child.getChildAt(0).requestFocus();
				}
				break;
		}
	}
}
