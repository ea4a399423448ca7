/*
 * Singleton that runs SMB network discovery and keeps discovered devices and their credentials in
 * the local database. Scan, rescan and clear are submitted under task id 1 of the inherited task
 * manager, and history loading under id 2. scanNetwork and the clear task share the lock object,
 * so a table wipe cannot interleave with a scan. When the table is empty, devices are saved one by
 * one as they are found; otherwise a non-empty result replaces the stored rows. verifyDevice tests
 * credentials against a host and records whether it needs authentication.
 */
package com.obdevo.tv.business.smb;

import jcifs.smb.SmbAuthException;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.FlagValues;
import com.obdevo.tv.bean.smb.SmbDeviceBean;
import com.obdevo.tv.bean.smb.SmbUserBean;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.TaskManager;
import com.obdevo.tv.business.smb.scan.DeviceScanner;
import com.obdevo.tv.dao.RemoteDatabaseHelper;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.StatsUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmbDeviceScanner extends TaskManager {
    /**
     * The tag comes from SmbFileService's class name, so both classes log under the same tag.
     */
    static final String TAG = SmbFileService.class.getSimpleName();
    private static final SmbDeviceScanner INSTANCE = new SmbDeviceScanner();
    /**
     * Held for the whole of scanNetwork and by SmbClearScanTask, which serialises scans against
     * table wipes.
     */
    final Object lock = new Object();
    /**
     * Last discovery scanner created; kept so rescan and clearScan can stop a scan that is still
     * running.
     */
    private DeviceScanner scanner;

    private SmbDeviceScanner() {
    }

    public static SmbDeviceScanner getInstance() {
        return INSTANCE;
    }

    /**
     * A request made while history loading is running is only logged; its callback is not passed
     * on.
     */
    public void scanHistory(ResultCallback callback) {
        if (isTaskRunning(2))
            Log.e(TAG, "history is getting!");
        else
            executeTask(new SmbHistoryTask(this), callback, 2, true);
    }

    public void scanDevices(ResultCallback callback) {
        if (isScanning())
            Log.e(TAG, "has scan task!");
        else
            executeTask(new SmbScanTask(this), callback, 1, true);
    }

    /**
     * Unlike scanDevices, this does not check for a running scan: it stops the current scanner and
     * submits a new task under id 1.
     */
    public void rescan(ResultCallback callback) {
        if (scanner != null) {
            scanner.stop();
        }
        executeTask(new SmbRescanTask(this), callback, 1, true);
    }

    public void addDevice(String ip, String user, String password, ResultCallback callback) {
        execute(new SmbAddDeviceTask(this, ip, user, password),
                callback);
    }

    public void fetchUserAuth(String ip, ResultCallback callback) {
        execute(new SmbAuthQueryTask(this, ip), callback);
    }

    /**
     * Returns {user, password} from the first stored row for the IP, or null when there is no row
     * or the query fails.
     */
    String[] queryUserAuth(String ip) {
        String[] ret;
        try {
            Dao dao = RemoteDatabaseHelper.getInstance().getDao(SmbUserBean.class);
            List datas = dao.queryForEq("ip", ip);
            if (datas != null && datas.size() != 0) {
                ret = new String[2];
                ret[0] = ((SmbUserBean) datas.get(0)).getUser();
                ret[1] = ((SmbUserBean) datas.get(0)).getPassword();
            } else {
                ret = null;
            }
        } catch (SQLException e) {
            ret = null;
            ErrorLogger.log(e);
        }
        return ret;
    }


    public boolean isScanning() {
        return isTaskRunning(1);
    }

    /**
     * Stops any running discovery before queueing the clear task under the same id that scans use.
     */
    public void clearScan(ResultCallback callback) {
        try {
            if (scanner != null) {
                scanner.stop();
            }
            executeTask(new SmbClearScanTask(this), callback, 1, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns null when interrupted; otherwise the found devices sorted by
     * ScannedDeviceComparator. If a scan over a non-empty table finds nothing, the stored list is
     * returned instead. Any exception is logged, and whatever devices holds at that point is
     * returned.
     */
    final List<SmbDeviceBean> scanNetwork() {
        synchronized (lock) {
            List<SmbDeviceBean> devices = null;
            try {
                // Timing starts after the lock is obtained, so the reported duration excludes any
                // wait for a clear task.
                long time = System.currentTimeMillis();
                Dao dao = getDao();
                if (hasDevices()) {
                    scanner = new DeviceScanner(null);
                    scanner.configure(16, 200);
                    devices = scanner.scan(AppInitializer.appContext);
                    if (Thread.currentThread().isInterrupted()) {
                        Log.e(TAG, "scan cancel thread");
                        return null;
                    }
                    // An empty or null scan result leaves the stored devices untouched and returns
                    // them, so a failed network pass does not wipe known devices.
                    if (devices == null || devices.size() <= 0) {
                        return loadDevices();
                    }

                    // replace the stored devices with the new scan result
                    RemoteDatabaseHelper.getInstance().clearDeviceTable();

                    for (SmbDeviceBean bean : devices) {
                        dao.create(bean);
                    }
                } else {
                    // devices are stored one by one while the scan runs
                    scanner = new DeviceScanner(new SmbDeviceSaver(this, dao));
                    scanner.configure(16, 200);
                    devices = scanner.scan(AppInitializer.appContext);
                    // On cancellation here, rows already saved by SmbDeviceSaver stay in the
                    // table.
                    if (Thread.currentThread().isInterrupted()) {
                        Log.e(TAG, "scan cancel thread");
                        return null;
                    }
                }
                if (devices != null) {
                    Collections.sort(devices, new ScannedDeviceComparator(this));
                    StatsUtils.report(this, "smb",
                            "device_size", 0, 50, 1, devices.size());
                }
                StatsUtils.report(this, "smb",
                        "smb_scan_time", 1000, 250000, 5000,
                        (int) (System.currentTimeMillis() - time), TimeUnit.SECONDS);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            return devices;
        }
    }

    private Dao getDao() throws SQLException {
        return RemoteDatabaseHelper.getInstance()
                .getDao(SmbDeviceBean.class);
    }

    /**
     * Any database error is logged and treated as an empty table, which selects the save-as-found
     * path.
     */
    private boolean hasDevices() {
        boolean ret = false;
        try {
            ret = getDao().countOf() > 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return ret;
    }


    /**
     * Stored devices sorted by StoredDeviceComparator, or null on any error.
     */
    final List<SmbDeviceBean> loadDevices() {
        List<SmbDeviceBean> files = null;
        try {
            Dao dao = getDao();
            files = dao.queryForAll();
            Collections.sort(files, new StoredDeviceComparator(this));
        } catch (Exception e) {
            ErrorLogger.log(e);
            files = null;
        }
        return files;
    }

    /**
     * Returns FlagValues.ON only when the connection succeeds and the device row is updated.
     * Otherwise it returns OFF: for an IP with no stored device, rejected credentials or any other
     * error. Credentials go onto the shared per-host helper before the check, so they stay set for
     * that host even if it fails. An empty user or password leaves any earlier credentials on the
     * helper in place.
     */
    final Integer verifyDevice(String ip, String user, String password) {
        Integer result = FlagValues.OFF;
        SmbHelper helper = SmbFileService.getInstance().getHelper(ip);
        helper.setCredentials("", user, password);
        try {
            Dao dao = getDao();
            List list = dao.queryForEq("ip", ip);
            if (list == null || list.size() == 0)
                return result;
            try {
                helper.openSmbFile(helper.getUrl()).connect();
                // An anonymous success marks the device as not needing auth; otherwise it is
                // marked as needing auth and the pair is stored for queryUserAuth.
                if (TextUtils.isEmpty(user) && TextUtils.isEmpty(password)) {
                    ((SmbDeviceBean) list.get(0)).setNeedAuth(false);

                } else {
                    ((SmbDeviceBean) list.get(0)).setNeedAuth(true);
                    saveUserAuth(ip, user, password);
                }
            } catch (SmbAuthException e) {
                ErrorLogger.log(e);
                if (list != null) {
                    ((SmbDeviceBean) list.get(0)).setNeedAuth(true);
                    dao.update(list.get(0));
                }
                return result;
            }
            dao.update(list.get(0));
            result = FlagValues.ON;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Failures here are only logged, so verifyDevice still reports success when storing the
     * credentials fails.
     */
    private void saveUserAuth(String ip, String user, String password) {
        try {
            Dao dao = RemoteDatabaseHelper.getInstance().getDao(SmbUserBean.class);
            SmbUserBean item = new SmbUserBean();
            item.setIp(ip);
            item.setUser(user);
            item.setPassword(password);
            dao.createOrUpdate(item);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }
}
