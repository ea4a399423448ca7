package teldenex.appstore.wedgit;

import android.view.View;

/**
 * Moves the dialog's hover frame under the button that takes the focus.
 */
final class HoverFocusListener implements View.OnFocusChangeListener {
	final LiveDialogBuilder builder;

	HoverFocusListener(LiveDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			builder.hoverImage.setTranslationX(v.getLeft() - builder.positiveView.getLeft());
		}
	}
}
