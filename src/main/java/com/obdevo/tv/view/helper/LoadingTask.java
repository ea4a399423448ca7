package com.obdevo.tv.view.helper;

/**
 * While an operation runs, has its progress shown every few tenths of a second.
 */
class LoadingTask implements Runnable {
    final FileInteractionHub hub;

    LoadingTask(FileInteractionHub hub) {
        this.hub = hub;
    }

    void post() {
        hub.postUpdate();
    }

    @Override
    public void run() {
        while (hub.getOperator().isRunning()) {
            post();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
