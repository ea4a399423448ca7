/*
 * Forwards a click on the native button, in custom-label mode, to the builder's nativeListener
 * with the dialog and BUTTON_NEGATIVE.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class NativeClickListener implements View.OnClickListener {
	final LiveDialogBuilder builder;
	private final LiveDialog dialog;

	NativeClickListener(final LiveDialogBuilder content, final LiveDialog d){
		builder = content;
		dialog = d;
	}
	@Override
	public final void onClick(final View v) {
		builder.nativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
	}

}
