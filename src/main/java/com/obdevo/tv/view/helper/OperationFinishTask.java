package com.obdevo.tv.view.helper;

import com.obdevo.tv.R;
import com.obdevo.tv.business.file.opt.OperationError;
import com.obdevo.tv.utils.ToastUtils;

class OperationFinishTask implements Runnable {
    final FileInteractionHub hub;

    OperationFinishTask(FileInteractionHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        hub.dismissProgressDialog();
        if (hub.getOperator().getCurrentOperation() != null
                && hub.getOperator().getCurrentOperation().getError() == OperationError.NOT_ENOUGH_SPACE) {
            ToastUtils.show(R.string.xbfile_storage_warning);
        }
        hub.refresh();
    }
}
