/*
 * Handles a button on a video dialog: it dismisses the dialog and starts a bounce-scale animation
 * on the video view. A VideoExitAnimationListener, built from this listener, receives the
 * animation's callbacks.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

import teldenex.appstore.util.BounceScaleAnimation;

final class VideoExitDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final VideoPlayerActivity activity;
	
	VideoExitDialogListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BounceScaleAnimation bounceAnimation = new BounceScaleAnimation();
		bounceAnimation.setAnimationListener(new VideoExitAnimationListener(this));
		this.activity.videoView.startAnimation(bounceAnimation);
	}

}
