/*
 * Task that empties the stored device table while holding the scanner's lock, so a wipe cannot
 * interleave with a running network scan.
 */
package com.obdevo.tv.business.smb;

import android.util.Log;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.dao.RemoteDatabaseHelper;

class SmbClearScanTask implements Task {
    final SmbDeviceScanner owner;

    SmbClearScanTask(SmbDeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public Object execute() {
        synchronized (owner.lock) {
            // Interruption is checked only after the lock is obtained, so a task cancelled while
            // it waited for a scan leaves the table untouched.
            if (Thread.currentThread().isInterrupted()) {
                Log.e(SmbDeviceScanner.TAG, "ClearScan has cancel");
                return null;
            }
            RemoteDatabaseHelper.getInstance().clearDeviceTable();
            return null;
        }
    }
}
