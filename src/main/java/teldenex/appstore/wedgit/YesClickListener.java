/*
 * Attached to the native view labelled yes in non-custom mode; forwards clicks to the builder's
 * positiveListener with BUTTON_POSITIVE.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class YesClickListener implements View.OnClickListener {
	final LiveDialogBuilder builder;
	private final LiveDialog dialog;

	YesClickListener(final LiveDialogBuilder content, final LiveDialog d){
		builder = content;
		dialog = d;
	}
	@Override
	public final void onClick(final View v) {
		builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
	}

}
