package com.obdevo.tv.view.helper;

import android.view.View;

/**
 * The info dialog's button closes it.
 */
class InfoDialogCancelListener implements View.OnClickListener {
    final FileInteractionHub hub;

    InfoDialogCancelListener(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onClick(View v) {
        hub.dismissInfoDialog();
    }
}
