/*
 * Keeps one ORMLite SQLite helper per storage root. Each helper opens a category.db in a directory
 * chosen by DatabaseDirContext, with tables for APK, audio, image and video file beans plus an
 * InfoBean table. getInstance and closeInstance share a static map under that map's monitor, so a
 * root's helper is created once and is removed from the map before it is closed. The per-category
 * FileDaos are built on first use and bound to the same root, so their path conversions are
 * relative to it. Schema version 2 rebuilds only the APK table when upgrading from version 1.
 */
package com.obdevo.tv.dao;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.bean.InfoBean;
import com.obdevo.tv.bean.category.ApkFileBean;
import com.obdevo.tv.bean.category.AudioFileBean;
import com.obdevo.tv.bean.category.ImageFileBean;
import com.obdevo.tv.bean.category.VideoFileBean;
import com.obdevo.tv.business.file.interfaces.FileDao;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.utils.VolumeManager;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class CategoryDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Maps each root path string passed to getInstance to its helper.
     */
    private static final ConcurrentHashMap instances = new ConcurrentHashMap();

    private String path;
    /**
     * Each is built by its getter on first use and reused afterwards.
     */
    private FileDao apkDao, audioDao, imageDao, videoDao;
    private Dao infoDao;

    private CategoryDatabaseHelper(String path) {
        // Schema version 2; DatabaseDirContext redirects the database file into the directory
        // chosen for this root.
        super(new DatabaseDirContext(AppInitializer.appContext, path), "category.db", null, 2);
        this.path = path;
    }

    /**
     * For a writable external root, finds the app's external files directory that lies on this
     * root and checks for xbfile_po/category.db inside it. Otherwise, or when no such directory
     * matches, it checks the hidden .xbfile_po folder under the root. Only files are inspected;
     * the database is not opened.
     */
    public boolean hasCategoryDb() {
        if (VolumeManager.isWritableExternalPath(path)) {
            File[] files = FileUtils.getExternalFilesDirs(null);
            if (files != null) {
                for (File file : files) {
                    if (file.getPath().startsWith(path)) {
                        File preAPI19Folder = new File(file, "/xbfile_po/");
                        if (!preAPI19Folder.exists()) {
                            return false;
                        }
                        return new File(preAPI19Folder, "category.db").exists();
                    }
                }
            }
        }
        return new File(path + "/.xbfile_po/category.db").exists();
    }

    /**
     * Lookup and creation happen under the map's lock, so two threads asking for the same root
     * share one helper. If the constructor throws, the error is logged and null is returned.
     */
    public static CategoryDatabaseHelper getInstance(String path) {
        synchronized (instances) {
            CategoryDatabaseHelper instance = (CategoryDatabaseHelper) instances.get(path);
            try {
                if (instance == null) {
                    instance = new CategoryDatabaseHelper(path);
                    instances.put(path, instance);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            return instance;
        }
    }

    /**
     * Empties the five tables in turn; if one fails, the exception is logged and the tables after
     * it are left untouched.
     */
    public void clearAllTables() {
        try {
            TableUtils.clearTable(connectionSource, ApkFileBean.class);
            TableUtils.clearTable(connectionSource, AudioFileBean.class);
            TableUtils.clearTable(connectionSource, InfoBean.class);
            TableUtils.clearTable(connectionSource, ImageFileBean.class);
            TableUtils.clearTable(connectionSource, VideoFileBean.class);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Removing the entry before closing means a later getInstance for this root builds a fresh
     * helper instead of receiving the closed one.
     */
    public static void closeInstance(String path) {
        try {
            synchronized (instances) {
                CategoryDatabaseHelper instance = (CategoryDatabaseHelper) instances.get(path);
                if (instance == null) {
                    return;
                }
                instances.remove(path);
                instance.close();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ApkFileBean.class);
            TableUtils.createTable(connectionSource, AudioFileBean.class);
            TableUtils.createTable(connectionSource, InfoBean.class);
            TableUtils.createTable(connectionSource, ImageFileBean.class);
            TableUtils.createTable(connectionSource, VideoFileBean.class);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion == 1 && newVersion == 2) {
            try {
                TableUtils.dropTable(connectionSource, ApkFileBean.class, true);
                TableUtils.createTable(connectionSource, ApkFileBean.class);
            } catch (SQLException e) {
                ErrorLogger.log(e);
            }
        }
    }

    public FileDao getApkDao() throws SQLException {
        if (apkDao == null) {
            apkDao = createCategoryDao(ApkFileBean.class);
        }
        return apkDao;
    }

    public FileDao getAudioDao() throws SQLException {
        if (audioDao == null) {
            audioDao = createCategoryDao(AudioFileBean.class);
        }
        return audioDao;
    }

    public FileDao getImageDao() throws SQLException {
        if (imageDao == null) {
            imageDao = createCategoryDao(ImageFileBean.class);
        }
        return imageDao;
    }

    public FileDao getVideoDao() throws SQLException {
        if (videoDao == null) {
            videoDao = createCategoryDao(VideoFileBean.class);
        }
        return videoDao;
    }

    /**
     * Unlike the category getters, this returns a plain Dao with no path translation.
     */
    public Dao getInfoDao() throws SQLException {
        if (infoDao == null) {
            infoDao = getDao(InfoBean.class);
        }
        return infoDao;
    }

    /**
     * Passing this helper's root makes the DAO store paths relative to the same root that located
     * the database.
     */
    private FileDao createCategoryDao(Class clazz) throws SQLException {
        return new CategoryDaoImpl(getPath(), this, clazz);
    }

    public String getPath() {
        return path;
    }
}
