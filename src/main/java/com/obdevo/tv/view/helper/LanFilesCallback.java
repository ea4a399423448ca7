package com.obdevo.tv.view.helper;

/**
 * Shows the listing just read.
 */
class LanFilesCallback extends LocalFilesCallback {

    LanFilesCallback(FileInteractionHub hub) {
        super(hub);
    }
}
