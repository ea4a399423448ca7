package com.obdevo.tv.view.helper;

import android.content.DialogInterface;

/**
 * The info dialog was closed: the hub lets it go.
 */
class InfoDialogConfirmListener implements DialogInterface.OnCancelListener {
    final FileInteractionHub hub;

    InfoDialogConfirmListener(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        hub.dismissInfoDialog();
    }
}
