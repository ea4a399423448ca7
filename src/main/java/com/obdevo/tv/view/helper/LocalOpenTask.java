package com.obdevo.tv.view.helper;

import com.obdevo.tv.business.file.FileOpener;

class LocalOpenTask implements Runnable {
    final FileInteractionHub hub;
    final String path;

    LocalOpenTask(FileInteractionHub hub, String path) {
        this.hub = hub;
        this.path = path;
    }

    @Override
    public void run() {
        FileOpener.openFile(hub.host.getActivity(), path);
    }
}
