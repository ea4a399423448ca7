/*
 * Runs on the dialog's handler thread; for message 1 it makes the first page's grid focusable and
 * focuses it, which starts AppMenuDialog2's focus handling. Other messages are ignored.
 */
package teldenex.appstore.wedgit;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

final class MenuHandler extends Handler {
    final AppMenuDialog2 menu;

    MenuHandler(AppMenuDialog2 menu) {
        this.menu = menu;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ViewGroup view = (ViewGroup) this.menu.wheel.getChildAt(0);
                if (view != null) {
                    view.getChildAt(0).setFocusable(true);
                    view.getChildAt(0).requestFocus();
                }
                break;
            default:
                break;
        }
    }
}
