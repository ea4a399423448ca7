/*
 * Handles a player dialog button: it dismisses the dialog, then passes action code 11 to the
 * activity's handleKeyAction.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class DianboPlaybackDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final DianboPlayerActivity activity;
	
	DianboPlaybackDialogListener(DianboPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.handleKeyAction(11);
	}

}
