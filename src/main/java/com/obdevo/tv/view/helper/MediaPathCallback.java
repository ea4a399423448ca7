package com.obdevo.tv.view.helper;

/**
 * Shows the listing just read.
 */
class MediaPathCallback extends LocalFilesCallback {

    MediaPathCallback(FileInteractionHub hub) {
        super(hub);
    }
}
