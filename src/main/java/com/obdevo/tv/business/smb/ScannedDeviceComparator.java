package com.obdevo.tv.business.smb;

import com.obdevo.tv.bean.smb.SmbDeviceBean;

import java.util.Comparator;

/**
 * Hosts by name, then by address.
 */
class ScannedDeviceComparator implements Comparator<SmbDeviceBean> {
    final SmbDeviceScanner owner;

    ScannedDeviceComparator(SmbDeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public int compare(SmbDeviceBean a, SmbDeviceBean b) {
        int result = a.getDeviceName().compareToIgnoreCase(b.getDeviceName());
        return result != 0 ? result : a.getIp().compareTo(b.getIp());
    }
}
