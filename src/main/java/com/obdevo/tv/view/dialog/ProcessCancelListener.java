package com.obdevo.tv.view.dialog;

import android.view.View;

/**
 * Closes the dialog.
 */
class ProcessCancelListener implements View.OnClickListener {
    final ProcessDialog dialog;

    ProcessCancelListener(ProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
