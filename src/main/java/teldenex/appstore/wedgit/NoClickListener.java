/*
 * Attached to the positive view labelled no in non-custom mode; forwards clicks to the builder's
 * nativeListener with BUTTON_NEGATIVE.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class NoClickListener implements View.OnClickListener {
	final LiveDialogBuilder builder;
	private final LiveDialog dialog;

	NoClickListener(final LiveDialogBuilder content, final LiveDialog d){
		builder = content;
		dialog = d;
	}
	@Override
	public final void onClick(final View v) {
		builder.nativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}

}
