/*
 * Forwards a click on the uninstall button to the dialog's positive listener, passing the dialog
 * and BUTTON_POSITIVE; it is attached only when that listener is set.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框上卸载按钮的点击事件
 */
final class AppMenuPositiveClickListener implements View.OnClickListener {
    final AppMenuDialog dialog;
    
    AppMenuPositiveClickListener(final AppMenuDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
	public final void onClick(View v) {
		dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
