package com.obdevo.tv.view.helper;

import com.obdevo.tv.R;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.file.opt.OperateType;
import com.obdevo.tv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of the media folders chosen at the media root: they go to the clipboard, or are
 * deleted when that was asked for.
 */
class ClipboardFilesCallback implements ResultCallback {
    final FileInteractionHub hub;

    ClipboardFilesCallback(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void onResult(Object result) {
        hub.scanning = false;
        if (result != null) {
            FileInteractionHub.clipboard.addAll((List) result);
        }
        if (FileInteractionHub.pendingOperation == OperateType.DELETE) {
            hub.startDelete(new ArrayList(FileInteractionHub.clipboard));
        } else if (FileInteractionHub.pendingOperation == OperateType.COPY) {
            ToastUtils.show(R.string.xbfile_tip_copy_success);
        } else if (FileInteractionHub.pendingOperation == OperateType.CUT) {
            ToastUtils.show(R.string.xbfile_tip_cut_success);
        }
    }
}
