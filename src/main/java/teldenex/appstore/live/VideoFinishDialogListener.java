/*
 * Handles a button on a video dialog: it dismisses the dialog, saves the menu state, then plays a
 * bounce-scale animation on the video view and finishes the activity when that animation ends.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;
import android.view.animation.Animation;

import teldenex.appstore.util.BounceScaleAnimation;

final class VideoFinishDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final VideoPlayerActivity activity;
	
	VideoFinishDialogListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Menu state is saved first, so it is stored before the animation starts and before the
        // activity can finish.
        this.activity.saveMenuState();
        BounceScaleAnimation bounceAnimation = new BounceScaleAnimation();
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
			public final void onAnimationEnd(Animation animation) {
				// Finishing from the end callback lets the bounce play out before the activity
				// closes.
				VideoFinishDialogListener.this.activity.finish();
			}

			public final void onAnimationRepeat(Animation animation) {
			}

			public final void onAnimationStart(Animation animation) {
			}
		});
        this.activity.videoView.startAnimation(bounceAnimation);
	}

}
