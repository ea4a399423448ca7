/*
 * Handles the end of the menu hide animation, the first stage of hiding the menu. It marks the
 * controller hidden, resets the title bar, and hides the focus image, channel wheel and both
 * arrows. It then starts the left_out animation on the type wheel, whose
 * ClearChildAnimationListener completes the hiding.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;

final class HideAnimationListener2 implements Animation.AnimationListener {

	final MediaControllerTV controller;

	HideAnimationListener2(final MediaControllerTV mediaControllerTV) {
		super();
		controller = mediaControllerTV;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		MediaControllerTV.markHidden(controller);
		controller.menuTitleBar.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controller.menuTitleBar
				.getLayoutParams();
		// Width is 430 px on a 1920-wide design, scaled to the real screen, e.g. 1280 / 1920 * 430
		// = 286 after truncation.
		layoutParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 430.0F);
		controller.menuTitleBar.setLayoutParams(layoutParams);

		controller.menuFocusImage.setVisibility(View.GONE);
		Animation loadAnimation = AnimationUtils.loadAnimation(
				controller.context, R.anim.left_out);
		// The listener gets this object so it can reach the controller through its parent field.
		loadAnimation.setAnimationListener(new ClearChildAnimationListener(this));
		controller.menuTypeWheel.startAnimation(loadAnimation);

		controller.menuChannelWheel.clearAnimation();
		controller.menuChannelWheel.setVisibility(View.GONE);
		controller.menuArrow1.clearAnimation();
		controller.menuArrow2.clearAnimation();
		controller.menuArrow1.setVisibility(View.GONE);
		controller.menuArrow2.setVisibility(View.GONE);
	}
}
