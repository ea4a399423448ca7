package com.obdevo.tv.view.helper;

class LoadingUpdateTask implements Runnable {
    final FileInteractionHub hub;

    LoadingUpdateTask(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        hub.updateOperationProgress();
    }
}
