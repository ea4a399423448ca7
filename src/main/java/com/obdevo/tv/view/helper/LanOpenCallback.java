package com.obdevo.tv.view.helper;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.business.file.opt.OperationListener;
import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;

import org.apache.commons.io.FilenameUtils;

/**
 * A file of a share that no app streams: it is copied here first and then opened.
 */
class LanOpenCallback implements Runnable, OperationListener {
    final FileInteractionHub hub;
    final FileItem file;

    LanOpenCallback(FileInteractionHub hub, FileItem file) {
        this.hub = hub;
        this.file = file;
    }

    @Override
    public void run() {
        SmbFileService.getInstance().init(file.path, hub.getOperator(), this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        AppInitializer.runOnMainThread(new LocalOpenTask(hub,
                SmbHelper.getDownloadDir() + "smb_open." + FilenameUtils.getExtension(file.path)));
    }
}
