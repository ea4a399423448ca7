package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * The way back of FocusSlideListener: the hover frame slides from the exit button to the cancel
 * button.
 */
final class CancelFocusSlideListener implements View.OnFocusChangeListener {
	final ExitConfirmDialog panel;

	CancelFocusSlideListener(ExitConfirmDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		TranslateAnimation animation = new TranslateAnimation(panel.hoverWidth, 0.0F, 0.0F, 0.0F);
		animation.setFillAfter(true);
		animation.setDuration(200L);
		panel.hoverImage.startAnimation(animation);
	}
}
