package com.obdevo.tv.business.smb;

import com.obdevo.tv.business.Task;

/**
 * Forgets the hosts found before and scans the LAN again.
 */
class SmbRescanTask implements Task {
    final SmbDeviceScanner owner;

    SmbRescanTask(SmbDeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public Object execute() {
        new SmbClearScanTask(owner).execute();
        return new SmbScanTask(owner).execute();
    }
}
