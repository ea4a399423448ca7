/*
 * Task that looks up the stored SMB user name and password for one IP through the scanner; an
 * empty IP returns null without querying.
 */
package com.obdevo.tv.business.smb;

import android.text.TextUtils;

import com.obdevo.tv.business.Task;

class SmbAuthQueryTask implements Task {
    final SmbDeviceScanner owner;
    final String ip;

    SmbAuthQueryTask(SmbDeviceScanner owner, String ip) {
        this.owner = owner;
        this.ip = ip;
    }

    @Override
    public Object execute() {
        return TextUtils.isEmpty(ip) ? null : owner.queryUserAuth(ip);
    }
}
