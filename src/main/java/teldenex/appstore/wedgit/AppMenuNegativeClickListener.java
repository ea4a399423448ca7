/*
 * Forwards a click on the add or cancel button to the dialog's negative listener, passing the
 * dialog and BUTTON_NEGATIVE.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;
import android.view.View;

/**
 * 取消/加入按钮的点击事件
 */
final class AppMenuNegativeClickListener implements View.OnClickListener {
    final AppMenuDialog dialog;
    
    AppMenuNegativeClickListener(final AppMenuDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
	public final void onClick(View v) {
		dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
