/*
 * Listener for the copy started by SmbFileService.init; it forwards start and finish to the
 * caller's listener.
 */
package com.obdevo.tv.business.smb;

import com.obdevo.tv.business.download.DownloadManager;
import com.obdevo.tv.business.file.opt.OperationListener;

class SmbOpenListener implements OperationListener {
    final SmbFileService owner;
    final String path;

    SmbOpenListener(SmbFileService owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onStart() {
        if (owner.callback != null) {
            owner.callback.onStart();
        }
    }

    @Override
    public void onFinish() {
        // On finish, the copy path is removed from DownloadManager, the caller's listener is
        // notified once and dropped, and the service's operator reference is released.
        DownloadManager.getInstance().remove(path);
        if (owner.callback != null) {
            owner.callback.onFinish();
            owner.callback = null;
        }
        owner.fileOperator = null;
    }
}
