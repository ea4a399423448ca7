/*
 * Dialog button listener that only dismisses the dialog; onClick does not use the stored
 * controller.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	 final MediaControllerTV controller;

	DismissClickListener(final MediaControllerTV mediaControllerTV) {

		super();
		controller = mediaControllerTV;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
