/*
 * Handles a video dialog button: it dismisses the dialog, then asks the activity's
 * checkNetworkAndLoad to run with code 11.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class VideoSwitchDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final VideoPlayerActivity activity;
	
	VideoSwitchDialogListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.checkNetworkAndLoad(11);
	}

}
