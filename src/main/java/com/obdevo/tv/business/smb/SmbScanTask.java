package com.obdevo.tv.business.smb;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.otto.SmbEvent;

import java.util.List;

/**
 * Scans the LAN; the screens hear of it through SmbEvents: 2 when it starts, 1 with the hosts when
 * it ends.
 */
class SmbScanTask implements Task {
    final SmbDeviceScanner owner;

    SmbScanTask(SmbDeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public Object execute() {
        EventBus.post(new SmbEvent(2, null));
        List devices = owner.scanNetwork();
        EventBus.post(new SmbEvent(1, devices));
        return devices;
    }
}
