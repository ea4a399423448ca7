package com.obdevo.tv.view.helper;

class ScanUpdateTask implements Runnable {
    final FileInteractionHub hub;

    ScanUpdateTask(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        hub.updateOperationProgressSimple();
    }
}
