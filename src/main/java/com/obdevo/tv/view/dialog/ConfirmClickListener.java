/*
 * Click listener that closes the given confirm dialog if it is still showing and then runs the
 * wrapped action, so the action runs with the dialog already gone.
 */
package com.obdevo.tv.view.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final Runnable action;
	final ConfirmDialog confirmDialog;
	final AppSelectDialog outer;
	
	ConfirmClickListener(AppSelectDialog outer, ConfirmDialog confirmDialog, Runnable action) {
		this.outer = outer;
		this.confirmDialog = confirmDialog;
		this.action = action;
	}
	
	@Override
	public void onClick(View view) {
		if(confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		
		action.run();
	}
}
