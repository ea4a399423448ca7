package com.obdevo.tv.business.smb;

import com.obdevo.tv.business.Task;

/**
 * Signs in to a host; FlagValues.ON when it worked.
 */
class SmbAddDeviceTask implements Task {
    final SmbDeviceScanner owner;
    final String ip;
    final String user;
    final String password;

    SmbAddDeviceTask(SmbDeviceScanner owner, String ip, String user, String password) {
        this.owner = owner;
        this.ip = ip;
        this.user = user;
        this.password = password;
    }

    @Override
    public Object execute() {
        return owner.verifyDevice(ip, user, password);
    }
}
