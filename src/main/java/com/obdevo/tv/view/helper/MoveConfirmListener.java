package com.obdevo.tv.view.helper;

import android.view.View;

import com.obdevo.tv.view.dialog.ConfirmDialog;

class MoveConfirmListener implements View.OnClickListener {
    final FileInteractionHub hub;
    final ConfirmDialog dialog;

    MoveConfirmListener(FileInteractionHub hub, ConfirmDialog dialog) {
        this.hub = hub;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        hub.pasteCut();
    }
}
