/*
 * Single app-wide ORMLite helper for xbfile_remote.db, which stores SMB device and SMB user
 * records. Both tables are created on first open, and clearDeviceTable empties only the device
 * table, leaving the user records in place.
 */
package com.obdevo.tv.dao;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.bean.smb.SmbDeviceBean;
import com.obdevo.tv.bean.smb.SmbUserBean;
import com.obdevo.tv.utils.ErrorLogger;

import java.sql.SQLException;

public class RemoteDatabaseHelper extends OrmLiteSqliteOpenHelper {


    /**
     * Built when the class is loaded, reading AppInitializer.appContext at that moment.
     */
    private static final RemoteDatabaseHelper instance = new RemoteDatabaseHelper();

    public static RemoteDatabaseHelper getInstance() {
        return instance;
    }

    private RemoteDatabaseHelper() {
        super(AppInitializer.appContext, "xbfile_remote.db", null, 1);
    }

    /**
     * Any exception is logged rather than thrown, so callers cannot tell whether the table was
     * cleared.
     */
    public void clearDeviceTable() {
        try {
            TableUtils.clearTable(connectionSource, SmbDeviceBean.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SmbDeviceBean.class);
            TableUtils.createTable(connectionSource, SmbUserBean.class);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }
}
