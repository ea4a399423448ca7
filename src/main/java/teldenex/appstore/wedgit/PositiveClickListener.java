/*
 * Forwards a click on the positive button, in custom-label mode, to the builder's positiveListener
 * with the dialog and BUTTON_POSITIVE.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final LiveDialogBuilder builder;
	private final LiveDialog dialog;

	PositiveClickListener(final LiveDialogBuilder content, final LiveDialog d){
		builder = content;
		dialog = d;
	}
	@Override
	public final void onClick(final View v) {
		builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
	}

}
