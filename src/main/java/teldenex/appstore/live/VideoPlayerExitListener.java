/*
 * Handles the live player's exit button: it dismisses the dialog, saves the menu state at once,
 * then plays a BounceScaleAnimation on the video view. VideoPlayerExitAnimationListener finishes
 * the activity when that animation ends, so the state is saved before the activity closes.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

import teldenex.appstore.util.BounceScaleAnimation;

final class VideoPlayerExitListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerExitListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.saveMenuState();

        // The player closes once the animation ends.
        BounceScaleAnimation scaleAnim = new BounceScaleAnimation();
        scaleAnim.setAnimationListener(new VideoPlayerExitAnimationListener(this));
        activity.videoView.startAnimation(scaleAnim);
    }
}
