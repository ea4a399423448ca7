/*
 * Scan callback that inserts each discovered device into the database as soon as it is reported;
 * the scanner uses it only when no devices are stored yet.
 */
package com.obdevo.tv.business.smb;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.obdevo.tv.bean.smb.SmbDeviceBean;
import com.obdevo.tv.business.smb.scan.SmbDeviceCallback;
import com.obdevo.tv.utils.ErrorLogger;

import java.sql.SQLException;

class SmbDeviceSaver implements SmbDeviceCallback {

    final SmbDeviceScanner owner;
    final Dao dao;

    SmbDeviceSaver(SmbDeviceScanner owner, Dao dao) {
        this.owner = owner;
        this.dao = dao;
    }

    @Override
    public void onDeviceFound(SmbDeviceBean device) {
        // Once the scanning thread is interrupted, further devices are dropped instead of stored.
        if (Thread.currentThread().isInterrupted()) {
            Log.e(SmbDeviceScanner.TAG, "scan cancel thread");
            return;
        }
        try {
            dao.create(device);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }
}
