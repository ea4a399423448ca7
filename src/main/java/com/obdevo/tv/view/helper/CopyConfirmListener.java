package com.obdevo.tv.view.helper;

import android.view.View;

import com.obdevo.tv.view.dialog.ConfirmDialog;

class CopyConfirmListener implements View.OnClickListener {
    final FileInteractionHub hub;
    final ConfirmDialog dialog;

    CopyConfirmListener(FileInteractionHub hub, ConfirmDialog dialog) {
        this.hub = hub;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        hub.pasteCopy();
    }
}
