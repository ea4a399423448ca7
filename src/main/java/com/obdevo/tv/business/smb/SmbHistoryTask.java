package com.obdevo.tv.business.smb;

import com.obdevo.tv.business.Task;

class SmbHistoryTask implements Task {
    final SmbDeviceScanner owner;

    SmbHistoryTask(SmbDeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public Object execute() {
        return owner.loadDevices();
    }
}
