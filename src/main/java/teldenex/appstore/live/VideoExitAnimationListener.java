package teldenex.appstore.live;

import android.view.animation.Animation;

/**
 * Finishes the player when the exit animation ends.
 */
final class VideoExitAnimationListener implements Animation.AnimationListener {
	final VideoExitDialogListener listener;

	VideoExitAnimationListener(VideoExitDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		listener.activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
