/*
 * Handles a button on a player dialog: it dismisses the dialog, then runs a bounce-scale animation
 * on the activity's video view. The activity finishes only when that animation ends, so the exit
 * is animated instead of abrupt.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;
import android.view.animation.Animation;

import teldenex.appstore.util.BounceScaleAnimation;

final class DianboFinishDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final DianboPlayerActivity activity;
	
	DianboFinishDialogListener(DianboPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BounceScaleAnimation bounceAnimation = new BounceScaleAnimation();
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
			public final void onAnimationRepeat(Animation animation)
			{
			}

			public final void onAnimationStart(Animation animation) {
			}

			public final void onAnimationEnd(Animation animation) {
				// Calling finish in onAnimationEnd rather than after startAnimation keeps the
				// activity alive until the bounce has finished.
				DianboFinishDialogListener.this.activity.finish();
			}
		});
        this.activity.videoView.startAnimation(bounceAnimation);
	}

}
