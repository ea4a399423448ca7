package com.obdevo.tv.view;

import com.obdevo.tv.business.ResultCallback;

import java.util.List;

/**
 * A scan of the LAN ended: its hosts are shown.
 */
class DeviceCallback implements ResultCallback {
    final LanActivity activity;

    DeviceCallback(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.stopRefreshTimer();
        activity.showDeviceList();
        List hosts = (List) result;
        if (hosts != null && hosts.size() > 0) {
            activity.smbAdapter.setItems(hosts);
            activity.smbAdapter.notifyDataSetChanged();
            activity.updateViewState(false);
        } else {
            activity.updateViewState(true);
        }
    }
}
