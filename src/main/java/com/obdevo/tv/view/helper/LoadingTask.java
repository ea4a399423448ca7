package com.obdevo.tv.view.helper;

/**
 * While an operation runs, has its progress shown every few tenths of a second.
 */
class LoadingTask implements Runnable {
    final FileInteractionHub hub;

    LoadingTask(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        while (hub.getOperator().isRunning()) {
            hub.postUpdate();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
