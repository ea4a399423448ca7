package com.obdevo.tv.view.dialog;

import android.view.View;

/**
 * Closes the dialog.
 */
class FileInfoConfirmListener implements View.OnClickListener {
    final FileInfoDialog dialog;

    FileInfoConfirmListener(FileInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
