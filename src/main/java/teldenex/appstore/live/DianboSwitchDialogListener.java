/*
 * Handles a player dialog button: it dismisses the dialog, then passes action code 5 to the
 * activity's handleKeyAction.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class DianboSwitchDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final DianboPlayerActivity activity;
	
	DianboSwitchDialogListener(DianboPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.handleKeyAction(5);
	}

}
