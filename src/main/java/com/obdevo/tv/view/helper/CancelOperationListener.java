package com.obdevo.tv.view.helper;

import android.view.View;

/**
 * The progress dialog's cancel button stops the operation.
 */
class CancelOperationListener implements View.OnClickListener {
    final FileInteractionHub hub;

    CancelOperationListener(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onClick(View v) {
        hub.getOperator().cancel();
    }
}
