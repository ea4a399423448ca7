/*
 * Finishes hiding the menu once the type wheel's slide-out animation, started by
 * HideAnimationListener2, ends: the type wheel and then the whole menu layout are set to GONE.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class ClearChildAnimationListener implements Animation.AnimationListener {

	final HideAnimationListener2 parent;

	ClearChildAnimationListener(final HideAnimationListener2 listener) {
		super();
		parent = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.controller.menuTypeWheel.clearAnimation();
		parent.controller.menuTypeWheel.setVisibility(View.GONE);
		int center = parent.controller.menuTypeWheel.getCurrentIndex();
		// clear the animations of the children around the center item
		for (int i = -3; i < 4; i++) {
			// Offsets -3 to 3 reach seven children around the current index, e.g. index 5 visits
			// children 2 to 8; a null child is skipped, so positions with no child cause no error.
			View view = parent.controller.menuTypeWheel.getChildAt(center + i);
			if (view != null)
				view.clearAnimation();
		}

		parent.controller.menuLayout.setVisibility(View.GONE);
	}

}
