package com.obdevo.tv.view;

import com.obdevo.tv.business.smb.SmbDeviceScanner;

/**
 * The hosts known from before are shown at once, and a scan of the LAN starts.
 */
class DeviceLoadCallback extends DeviceCallback {

    DeviceLoadCallback(LanActivity activity) {
        super(activity);
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if (!SmbDeviceScanner.getInstance().isScanning()) {
            SmbDeviceScanner.getInstance().scanDevices(new DeviceCallback(activity));
            activity.showScanning();
            activity.startRefreshTimer();
        }
    }
}
