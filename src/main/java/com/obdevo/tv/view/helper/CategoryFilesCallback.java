package com.obdevo.tv.view.helper;

/**
 * Shows the listing just read.
 */
class CategoryFilesCallback extends LocalFilesCallback {

    CategoryFilesCallback(FileInteractionHub hub) {
        super(hub);
    }
}
