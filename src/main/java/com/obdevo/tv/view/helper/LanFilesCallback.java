package com.obdevo.tv.view.helper;

import com.obdevo.tv.business.ResultCallback;

import java.util.List;

/**
 * Shows the listing just read.
 */
class LanFilesCallback implements ResultCallback {
    final FileInteractionHub hub;

    LanFilesCallback(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onResult(Object result) {
        hub.host.showFiles((List) result);
    }
}
