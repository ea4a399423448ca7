package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide-out of the channel column: the list panel goes, the column stays set up so that
 * showChannelPanel can bring it back. With the flag set the menu panel opens next.
 */
final class ChannelPanelHideListener implements Animation.AnimationListener {
	final MediaControllerTV controller;
	private final boolean showMenu;

	ChannelPanelHideListener(MediaControllerTV controller, boolean showMenu) {
		this.controller = controller;
		this.showMenu = showMenu;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		controller.channelWheel.clearAnimation();
		controller.typeImage.clearAnimation();
		controller.arrowImage1.clearAnimation();
		controller.listLayout.setVisibility(View.GONE);
		if (showMenu) {
			controller.showMenuPanel();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
