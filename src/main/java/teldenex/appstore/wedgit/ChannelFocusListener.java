package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the re-centring of the channel wheel; with the flag set the centre row takes the focus.
 */
final class ChannelFocusListener implements Animation.AnimationListener {
	final MediaControllerTV controller;
	private final boolean focus;

	ChannelFocusListener(MediaControllerTV controller, boolean focus) {
		this.controller = controller;
		this.focus = focus;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		View center = controller.channelWheel.getChildAt(controller.channelWheel.getCurrentIndex());
		if (focus && center != null) {
			center.requestFocus();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
