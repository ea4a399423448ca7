package com.obdevo.tv.business.smb;

import com.obdevo.tv.business.Task;

class SmbScanTask implements Task {
    final SmbDeviceScanner owner;

    SmbScanTask(SmbDeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public Object execute() {
        return owner.scanNetwork();
    }
}
