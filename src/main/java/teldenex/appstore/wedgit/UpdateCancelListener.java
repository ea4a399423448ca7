/*
 * Dismisses the update dialog when the background-download button is clicked; no listener callback
 * runs.
 */
package teldenex.appstore.wedgit;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
	final UpdateProgressDialog updateProgressDialog;

	UpdateCancelListener(final UpdateProgressDialog progressDialog){
		updateProgressDialog = progressDialog;
	}
	
	@Override
	public final void onClick(final View v) {
		updateProgressDialog.dismiss();
	}
	
}
