package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide-in of a panel's wheel: its title bar and focus frame show again and the wheel's
 * centre row takes the focus.
 */
final class PanelShowListener implements Animation.AnimationListener {
	final MediaControllerTV controller;
	private final WheelLinearLayout wheel;
	private final View titleBar;
	private final View focusImage;

	PanelShowListener(MediaControllerTV controller, WheelLinearLayout wheel, View titleBar, View focusImage) {
		this.controller = controller;
		this.wheel = wheel;
		this.titleBar = titleBar;
		this.focusImage = focusImage;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		titleBar.setVisibility(View.VISIBLE);
		focusImage.setVisibility(View.VISIBLE);
		View center = wheel.getChildAt(wheel.getCurrentIndex());
		if (center != null) {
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
