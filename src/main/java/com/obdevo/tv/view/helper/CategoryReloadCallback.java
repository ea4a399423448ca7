package com.obdevo.tv.view.helper;

/**
 * Shows the listing just read.
 */
class CategoryReloadCallback extends LocalFilesCallback {

    CategoryReloadCallback(FileInteractionHub hub) {
        super(hub);
    }
}
