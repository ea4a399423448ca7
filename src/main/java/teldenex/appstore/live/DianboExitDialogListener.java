/*
 * Handles a button on a player dialog: it dismisses the dialog, then plays a bounce-scale
 * animation on the activity's video view. The activity is finished only from the animation's end
 * callback, so the player closes after that animation has played.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;
import android.view.animation.Animation;

import teldenex.appstore.util.BounceScaleAnimation;

final class DianboExitDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final DianboPlayerActivity activity;
	
	DianboExitDialogListener(DianboPlayerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BounceScaleAnimation bounceAnimation = new BounceScaleAnimation();
        bounceAnimation.setAnimationListener(new Animation.AnimationListener()
        {
			public final void onAnimationEnd(Animation animation) {
				// Finishing here rather than right after startAnimation lets the bounce play out
				// on screen before the activity goes away.
				DianboExitDialogListener.this.activity.finish();
			}

			public final void onAnimationRepeat(Animation animation) {
			}

			public final void onAnimationStart(Animation animation) {
			}
		});
        this.activity.videoView.startAnimation(bounceAnimation);
	}

}
