package com.obdevo.tv.view.helper;

/**
 * While an operation runs, has its progress value shown every few tenths of a second.
 */
class ScanTask extends LoadingTask {

    ScanTask(FileInteractionHub hub) {
        super(hub);
    }

    @Override
    void post() {
        hub.postScanUpdate();
    }
}
