package com.obdevo.tv.view.helper;

/**
 * While an operation runs, has its progress value shown every few tenths of a second.
 */
class ScanTask implements Runnable {
    final FileInteractionHub hub;

    ScanTask(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        while (hub.getOperator().isRunning()) {
            hub.postScanUpdate();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
