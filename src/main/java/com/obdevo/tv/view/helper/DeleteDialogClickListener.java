/*
 * Handles the delete confirmation button: it closes the file menu and the confirm dialog if either
 * is still open, then asks the owner's FileInteractionHub to delete the selected items.
 */
package com.obdevo.tv.view.helper;

import android.view.View;

import com.obdevo.tv.view.dialog.ConfirmDialog;

class DeleteDialogClickListener implements View.OnClickListener {
	final FileMenuHelper owner;
	final ConfirmDialog confirmDialog2;

	DeleteDialogClickListener(FileMenuHelper fileMenuHelper,
			ConfirmDialog confirmDialog2) {
		owner = fileMenuHelper;
		this.confirmDialog2 = confirmDialog2;
	}

	@Override
	public void onClick(View v) {
		if (owner.isShowing()) {
			owner.dismissMenu();
		}
		if (confirmDialog2.isShowing()) {
			confirmDialog2.dismiss();
		}
		owner.callback.deleteSelected();
	}
}
