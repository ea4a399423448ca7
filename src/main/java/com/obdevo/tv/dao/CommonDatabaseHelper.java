/*
 * Provides the app-wide database xb_common.db through a single helper created when the class
 * loads, holding app info, related info and download records. A new database is created at schema
 * version 4 with all three tables and one seeded app info row, and onUpgrade brings older versions
 * forward.
 */
package com.obdevo.tv.dao;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.bean.app.AppInfoBean;
import com.obdevo.tv.bean.app.RelateInfoBean;
import com.obdevo.tv.bean.down.DownloadBean;
import com.obdevo.tv.business.apk.InstalledAppManager;
import com.obdevo.tv.utils.ErrorLogger;

import java.sql.SQLException;

public class CommonDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Built when the class is loaded, reading AppInitializer.appContext at that moment.
     */
    private static final CommonDatabaseHelper instance = new CommonDatabaseHelper();

    public static CommonDatabaseHelper getInstance() {
        return instance;
    }

    private CommonDatabaseHelper() {
        super(AppInitializer.appContext, "xb_common.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AppInfoBean.class);
            // the recommended player that the player chooser offers to download
            AppInfoBean player = new AppInfoBean();
            player.setPackageName(InstalledAppManager.moliPlayerPackage);
            player.setAppName("Moli Player");
            player.setIcon("http://media.example/img/com.moliplayer.android.tv.png");
            player.setDownloadUrl("http://media.example/apk/com.moliplayer.android.tv-1.apk");
            // The seed row is written through this helper's own Dao inside onCreate, so it is
            // present from the first open.
            getDao(AppInfoBean.class).create(player);
            TableUtils.createTable(connectionSource, RelateInfoBean.class);
            TableUtils.createTable(connectionSource, DownloadBean.class);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        // Each branch starts from one old version and ends at version 4: from 1 both newer tables
        // are added, from 2 the related table is rebuilt and the download table added, and from 3
        // only the download table is added. The AppInfoBean table and its seed row are left as
        // they are, and errors are only logged.
        try {
            if (oldVer == 1) {
                TableUtils.createTable(connectionSource, RelateInfoBean.class);
                TableUtils.createTable(connectionSource, DownloadBean.class);
            }
            if (oldVer == 2) {
                TableUtils.dropTable(connectionSource, RelateInfoBean.class, true);
                TableUtils.createTable(connectionSource, RelateInfoBean.class);
                TableUtils.createTable(connectionSource, DownloadBean.class);
            }
            if (oldVer == 3) {
                TableUtils.createTable(connectionSource, DownloadBean.class);
            }
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }
}
