/*
 * Runs category listings (APK, audio, video, image) against per-volume category databases and
 * returns sorted FileItem lists. The async methods wrap the work in task objects handed to
 * TaskManager.executeTask, and those tasks later call queryFiles or queryFilesByPaths. Each query
 * walks the storage volumes and skips those that are read-only without kitKat write access or that
 * have no category database. It converts rows to FileItem or ApkItem, applies the optional
 * listener filter and sorts by the requested key. Side effects include starting background
 * thumbnail generation and reporting counts and timings to statistics, with each count type
 * reported once per process.
 */
package com.obdevo.tv.business.file;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.bean.category.ApkFileBean;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.TaskManager;
import com.obdevo.tv.business.apk.ApkItem;
import com.obdevo.tv.business.file.interfaces.FileActionListener;
import com.obdevo.tv.business.file.interfaces.FileInfo;
import com.obdevo.tv.business.file.interfaces.MediaFileInfo;
import com.obdevo.tv.business.file.scan.FileScanner;
import com.obdevo.tv.business.file.scan.ScanType;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.dao.CategoryDaoImpl;
import com.obdevo.tv.dao.CategoryDatabaseHelper;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.utils.StorageVolume;
import com.obdevo.tv.utils.VolumeManager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileQueryService extends TaskManager {

    private static final String TAG = FileQueryService.class.getSimpleName();

    /**
     * The single shared instance. reportedCategories is static too, so once-only reporting spans
     * every caller.
     */
    private static final FileQueryService INSTANCE = new FileQueryService();
    private static List reportedCategories = new ArrayList();

    public static FileQueryService getInstance() {
        return INSTANCE;
    }

    /**
     * Timed listing of one path's volume or of all volumes; see TimedScanTask.
     */
    public void loadFilesAsync(ScanType scanType, SortKey sort, FileActionListener fileActionListener,
                               String path, ResultCallback resultCallback) {
        executeTask(new TimedScanTask(this, scanType, sort, fileActionListener, path), resultCallback, 1, true);
    }

    /**
     * Lists image or video buckets as folders across all volumes.
     */
    public void loadAllFilesAsync(ScanType scanType, SortKey sort, FileActionListener fileActionListener, ResultCallback resultCallback) {
        executeTask(new ScanAllTask(this, scanType, sort, fileActionListener), resultCallback, 1, true);
    }

    /**
     * Lists the files inside the given buckets. Null or empty paths fall back to the folder
     * listing.
     */
    public void loadFilesByPathsAsync(ScanType scanType, String[] paths, SortKey sort,
                                      FileActionListener fileActionListener, ResultCallback resultCallback) {
        executeTask(new ScanPathsTask(this, scanType, sort, fileActionListener, paths), resultCallback, 1, true);
    }

    /**
     * An empty path scans every volume; otherwise only the volume holding path is scanned. Only
     * Apk, Audio and Video are handled here, and any other type returns an empty list. If one
     * volume's DAO throws, that volume's remaining rows are logged and skipped, but the items
     * gathered so far are still sorted and returned.
     */
    public List queryFiles(ScanType scanType, SortKey order, FileActionListener listener, String path) {
        List data = new ArrayList();
        List volumes = new ArrayList();
        if (TextUtils.isEmpty(path)) {
            volumes = VolumeManager.listVolumes();
        } else {
            volumes.add(VolumeManager.getVolumeByPath(path));
        }
        if (volumes != null && volumes.size() != 0) {
            try {
                if (scanType == ScanType.Apk) {
                    data = queryApks(listener, volumes);
                    // Each count type is reported only on its first call; reportCategory drops
                    // later counts of the same type.
                    reportCategory("apk_c", data.size());
                } else if (scanType == ScanType.Audio) {
                    for (StorageVolume volume : (List<StorageVolume>) volumes) {
                        // Volumes that cannot be written and are not kitKat-writable are left out
                        // of every listing.
                        if (volume.isReadOnly() && !volume.isKitKatWritable()) {
                            continue;
                        }
                        CategoryDatabaseHelper helper = CategoryDatabaseHelper.getInstance(volume.path.getPath());
                        // A volume without a category database has nothing to list, so it is
                        // logged and skipped.
                        if (!helper.hasCategoryDb()) {
                            Log.e(TAG, "数据库库不存在 " + volume.path.getPath());
                            continue;
                        }
                        try {
                            for (FileInfo audio : (List<FileInfo>) helper.getAudioDao().queryAll()) {
                                FileItem item = FileItem.fromInfo(audio);
                                // The write flags come from the volume, not the file, so every
                                // item on one volume shares them.
                                item.writable = !volume.isReadOnly();
                                item.kitKatWritable = volume.isKitKatWritable();
                                // Items the listener rejects are dropped; a null listener keeps
                                // them all.
                                if (listener != null && !listener.accept(item)) {
                                    continue;
                                }
                                data.add(item);
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                    reportCategory("audio_c", data.size());
                } else if (scanType == ScanType.Video) {
                    for (StorageVolume volume : (List<StorageVolume>) volumes) {
                        if (volume.isReadOnly() && !volume.isKitKatWritable()) {
                            continue;
                        }
                        CategoryDatabaseHelper helper1 = CategoryDatabaseHelper.getInstance(volume.path.getPath());
                        if (!helper1.hasCategoryDb()) {
                            Log.e(TAG, "数据库库不存在 " + volume.path.getPath());
                            continue;
                        }
                        try {
                            for (FileInfo video : (List<FileInfo>) helper1.getVideoDao().queryAll()) {
                                FileItem item = FileItem.fromInfo(video);
                                item.writable = !volume.isReadOnly();
                                item.kitKatWritable = volume.isKitKatWritable();
                                if (listener == null || listener.accept(item)) {
                                    data.add(item);
                                    // Only accepted videos trigger thumbnail generation; audio
                                    // items never do.
                                    this.startThumbnailService(item, helper1);
                                }
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                    reportCategory("video_c", data.size());
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            // Sorting runs once over the merged list, so items from different volumes interleave
            // by the sort key.
            Collections.sort(data, FileSorter.getInstance().getComparator(order));
        }
        return data;
    }

    // Asks the background service to generate a missing thumbnail unless a scan is already running.
    private void startThumbnailService(FileItem item, CategoryDatabaseHelper helper) {
        // Nothing is requested while FileScanner is running. Otherwise the expected thumbnail
        // location is derived from the item path and the database folder. The service starts only
        // if that file is absent, and a failed startService is logged and ignored.
        if (!FileScanner.getInstance().isRunning()) {
            String extGenerated = CategoryDaoImpl.thumbnailPath(item.path, helper.getPath());
            File thumbnail = new File(extGenerated);
            if (!thumbnail.exists()) {
                try {
                    Intent intent = new Intent(AppInitializer.appContext, BackgroundService.class);
                    intent.putExtra("action", 9);
                    intent.putExtra("scan_path", item.path);
                    AppInitializer.appContext.startService(intent);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    // A single null entry in paths lists the buckets themselves as folders.
    List queryFilesByPaths(ScanType scanType, SortKey sort, FileActionListener listener, String[] paths) {
        // Empty or null paths become {null}, which selects the folder mode tested below.
        if (paths == null || paths.length <= 0) {
            paths = new String[]{null};
        }

        List data = new ArrayList();
        // Unlike queryFiles, there is no single-volume filter here; every volume is searched for
        // the buckets.
        List volumes = VolumeManager.listVolumes();
        if (volumes != null) {
            try {
                for (StorageVolume volume : (List<StorageVolume>) volumes) {
                    if (volume.isReadOnly() && !volume.isKitKatWritable()) {
                        continue;
                    }

                    CategoryDatabaseHelper helper = CategoryDatabaseHelper.getInstance(volume.path.getPath());
                    if (!helper.hasCategoryDb()) {
                        Log.e(TAG, "数据库库不存在 " + volume.path.getPath());
                        continue;
                    }
                    List list = new ArrayList();

                    List bucketList;
                    for (String bucket : paths) {
                        bucketList = null;
                        // A query error for one bucket is logged, and that bucket contributes
                        // nothing while the others still run. Scan types other than Image and
                        // Video leave bucketList null, so the result is empty.
                        try {
                            if (ScanType.Image == scanType) {
                                bucketList = this.queryImageBuckets(helper, bucket);
                            } else if (ScanType.Video == scanType) {
                                bucketList = this.queryVideoBuckets(helper, bucket);
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }

                        if (bucketList != null && bucketList.size() > 0) {
                            list.addAll(bucketList);
                        }
                    }

                    if (list.size() != 0) {
                        FileItem item;
                        // Folder mode treats each row as one bucket: the row takes the bucket's
                        // name and is marked as a directory. childCount is fixed at 1 rather than
                        // counted.
                        if (paths.length == 1 && paths[0] == null) {
                            for (Object info : list) {
                                ((MediaFileInfo) info).setFileName(((MediaFileInfo) info).getBucketName());
                                item = FileItem.fromInfo((MediaFileInfo) info);
                                item.writable = !volume.isReadOnly();
                                item.kitKatWritable = volume.isKitKatWritable();
                                if (listener != null && !listener.accept(item)) {
                                    continue;
                                }
                                item.childCount = 1;
                                item.directory = true;
                                data.add(item);
                            }
                        } else {
                            // File mode turns rows into plain items, and each accepted item may
                            // request a thumbnail.
                            for (Object info : list) {
                                item = FileItem.fromInfo((MediaFileInfo) info);
                                item.writable = !volume.isReadOnly();
                                item.kitKatWritable = volume.isKitKatWritable();
                                if (listener == null || listener.accept(item)) {
                                    data.add(item);
                                    this.startThumbnailService(item, helper);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            Collections.sort(data, FileSorter.getInstance().getComparator(sort));
        }

        return data;
    }

    private List queryVideoBuckets(CategoryDatabaseHelper helper, String directory) throws SQLException {
        Dao dao = helper.getVideoDao().getDao();
        List data;
        // An empty directory groups by bucket_name, giving one row per bucket. Only videos larger
        // than 102400 bytes (100 KiB) count, and only the three selected columns are loaded. A
        // named directory returns every video in that bucket with no size limit.
        if (TextUtils.isEmpty(directory)) {
            data = dao.queryBuilder().selectColumns("file_name", "file_path", "bucket_name").groupBy("bucket_name")
                    .where().gt("file_size", 102400).query();
            reportCategory("video_f_c", data.size());
        } else {
            data = helper.getVideoDao().query(dao.queryBuilder().where().eq("bucket_name", directory));
            reportCategory("video_c", data.size());
        }
        return data;
    }

    private List queryImageBuckets(CategoryDatabaseHelper helper, String directory) throws SQLException {
        List data;
        QueryBuilder builder;
        if (TextUtils.isEmpty(directory)) {
            // The small-image setting applies in both modes. It drops images of 102400 bytes or
            // less, both when grouping buckets and when listing one bucket.
            if (SettingManager.isDontShowSmallImage()) {
                builder = helper.getImageDao().getDao().queryBuilder().selectColumns("file_name", "file_path", "bucket_name");
                data = builder.groupBy("bucket_name").where().gt("file_size", 102400).query();
            } else {
                builder = helper.getImageDao().getDao().queryBuilder().selectColumns("file_name", "file_path", "bucket_name");
                data = builder.groupBy("bucket_name").query();
            }
            reportCategory("image_f_c", data.size());
        } else {
            if (SettingManager.isDontShowSmallImage()) {
                builder = helper.getImageDao().getDao().queryBuilder();
                data = helper.getImageDao().query(builder.where().gt("file_size", Integer.valueOf(102400)).and().eq("bucket_name", directory));
            } else {
                builder = helper.getImageDao().getDao().queryBuilder();
                data = helper.getImageDao().query(builder.where().eq("bucket_name", directory));
            }
            reportCategory("image_c", data.size());
        }
        return data;
    }

    /**
     * Rows whose APK file no longer exists on disk are skipped before the listener sees them. A
     * DAO error on one volume loses that volume's remaining rows, but the other volumes still run.
     */
    private List queryApks(FileActionListener listener, List volumes) throws SQLException {
        ArrayList data = new ArrayList();
        if (volumes != null) {
            for (StorageVolume volume : (List<StorageVolume>) volumes) {
                if (volume.isReadOnly() && !volume.isKitKatWritable()) {
                    continue;
                }
                CategoryDatabaseHelper helper = CategoryDatabaseHelper.getInstance(volume.path.getPath());
                if (!helper.hasCategoryDb()) {
                    Log.e(TAG, "数据库库不存在 " + volume.path.getPath());
                    continue;
                }
                try {
                    for (ApkFileBean apk : (List<ApkFileBean>) helper.getApkDao().queryAll()) {
                        if (new File(apk.getFilePath()).exists()) {
                            ApkItem item = new ApkItem();
                            item.appName = apk.getAppName();
                            item.bindBean(apk);
                            item.writable = !volume.isReadOnly();
                            item.kitKatWritable = volume.isKitKatWritable();
                            if (listener != null && !listener.accept(item)) {
                                continue;
                            }
                            data.add(item);
                            this.startThumbnailService(item, helper);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return data;
    }

    /**
     * Sends a count only the first time a type is seen in this process. For example, the first
     * "audio_c" report with 40 items is sent, and a later one with 55 is not.
     */
    private void reportCategory(String type, int count) {
        if (!reportedCategories.contains(type)) {
            reportedCategories.add(type);
            StatsUtils.report(this, "category", type, 1, 200, 10, count);
        }
    }

    /**
     * Timings are sent on every call, unlike counts.
     */
    void reportCategoryTime(String type, int millis) {
        StatsUtils.report(this, "category", type, 0, 2000, 100, millis);
    }

}
