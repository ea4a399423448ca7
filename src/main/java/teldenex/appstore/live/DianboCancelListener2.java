/*
 * Handles a button on a player dialog: a click only dismisses the dialog and changes nothing in
 * playback or in the activity.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class DianboCancelListener2 implements android.content.DialogInterface.OnClickListener {
	
	final DianboPlayerActivity activity;
	
	DianboCancelListener2(DianboPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}

}
