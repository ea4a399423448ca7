package com.obdevo.tv.view.helper;

import com.obdevo.tv.business.ResultCallback;

import java.util.List;

/**
 * Shows the listing just read.
 */
class LocalFilesCallback implements ResultCallback {
    final FileInteractionHub hub;

    LocalFilesCallback(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onResult(Object result) {
        hub.host.showFiles((List) result);
    }
}
