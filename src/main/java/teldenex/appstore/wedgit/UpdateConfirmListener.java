/*
 * Passes a click on the update button to the dialog's positiveListener with the dialog itself and
 * BUTTON_POSITIVE, read at click time.
 */
package teldenex.appstore.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class UpdateConfirmListener implements View.OnClickListener {
	final UpdateProgressDialog updateProgressDialog;

	UpdateConfirmListener(final UpdateProgressDialog progressDialog){
		updateProgressDialog = progressDialog;
	}
	
	@Override
	public final void onClick(final View v) {
		updateProgressDialog.positiveListener.onClick(updateProgressDialog, DialogInterface.BUTTON_POSITIVE);
	}
	
}
