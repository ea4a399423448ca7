package com.obdevo.tv.view.helper;

import android.view.View;

import com.obdevo.tv.view.dialog.ConfirmDialog;

class ExitSelectConfirmListener implements View.OnClickListener {
    final FileInteractionHub hub;
    final ConfirmDialog dialog;

    ExitSelectConfirmListener(FileInteractionHub hub, ConfirmDialog dialog) {
        this.hub = hub;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        hub.clearSelection();
    }
}
