package com.obdevo.tv.view.helper;

/**
 * Shows the listing just read.
 */
class MediaFolderCallback extends LocalFilesCallback {

    MediaFolderCallback(FileInteractionHub hub) {
        super(hub);
    }
}
