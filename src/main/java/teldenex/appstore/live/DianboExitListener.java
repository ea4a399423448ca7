/*
 * Handles the exit button: it dismisses the dialog, then plays a BounceScaleAnimation on the video
 * view. DianboExitAnimationListener finishes the activity at the end of that animation, so the
 * activity stays open while the animation plays.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

import teldenex.appstore.util.BounceScaleAnimation;

final class DianboExitListener implements DialogInterface.OnClickListener {
    final DianboPlayerActivity activity;

    DianboExitListener(DianboPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The player closes once the animation ends.
        BounceScaleAnimation scaleAnim = new BounceScaleAnimation();
        scaleAnim.setAnimationListener(new DianboExitAnimationListener(this));
        activity.videoView.startAnimation(scaleAnim);
    }
}
