package com.obdevo.tv.business.smb;

/**
 * The stored hosts, in the order of the scanned ones.
 */
class StoredDeviceComparator extends ScannedDeviceComparator {

    StoredDeviceComparator(SmbDeviceScanner owner) {
        super(owner);
    }
}
