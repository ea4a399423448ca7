package com.obdevo.tv.view.helper;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.business.file.opt.OperationListener;

/**
 * The hub's view of a running operation: progress shown from its start, the dialog closed and
 * the folder read again at its end.
 */
class OperationCallback implements OperationListener {
    final FileInteractionHub hub;

    OperationCallback(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onStart() {
        hub.startLoading();
    }

    @Override
    public void onFinish() {
        AppInitializer.runOnMainThread(new OperationFinishTask(hub));
    }
}
