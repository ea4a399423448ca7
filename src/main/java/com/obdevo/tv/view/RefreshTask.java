package com.obdevo.tv.view;

import com.obdevo.tv.business.smb.SmbDeviceScanner;

import java.util.TimerTask;

/**
 * While the LAN is scanned, shows the hosts found so far.
 */
class RefreshTask extends TimerTask {
    final LanActivity activity;

    RefreshTask(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SmbDeviceScanner.getInstance().scanHistory(new LanListCallback(this));
    }
}
