/*
 * Handles a button on a player dialog by dismissing that dialog; the activity reference is kept
 * but left untouched on click.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class DianboConfirmDismissListener implements android.content.DialogInterface.OnClickListener {
	
	final DianboPlayerActivity activity;
	
	DianboConfirmDismissListener(DianboPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}

}
