/*
 * Lists directory contents and storage volumes for the file browser, running each listing as a
 * background task through a shared instance. loadFiles and loadVolumes wrap listDirectory and
 * getVolumes in tasks and pass the results to the caller's callback. Each directory entry gets
 * write flags from the volume that contains it and is filtered. It also gets a cached thumbnail
 * path, and then the list is sorted. Volume listing builds VolumeInfo rows and keeps the static
 * counts in VolumeManager current.
 */
package com.obdevo.tv.business.file;

import android.content.Intent;
import android.text.TextUtils;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.TaskManager;
import com.obdevo.tv.business.file.interfaces.FileActionListener;
import com.obdevo.tv.business.file.scan.FileScanner;
import com.obdevo.tv.business.file.scan.FileType;
import com.obdevo.tv.business.file.scan.FileTypes;
import com.obdevo.tv.dao.CategoryDaoImpl;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.utils.StorageType;
import com.obdevo.tv.utils.StorageVolume;
import com.obdevo.tv.utils.VolumeManager;
import com.obdevo.tv.view.info.VolumeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileBrowser extends TaskManager {
    private static FileBrowser instance = new FileBrowser();

    public FileBrowser() {

    }

    public static FileBrowser getInstance() {
        return instance;
    }

    /**
     * False for a null or empty path as well as for a path that does not exist.
     */
    private boolean fileExists(String str) {
        return !TextUtils.isEmpty(str) && new File(str).exists();
    }

    public void loadFiles(String path, SortKey sort, FileActionListener checker, ResultCallback callback) {
        executeTask(new ListFilesTask(this, path, sort, checker), callback, 1, true);
    }

    public void loadVolumes(ResultCallback callback) {
        executeTask(new LoadVolumesTask(this), callback, -1, true);
    }

    /**
     * Runs on the task thread. Returns an empty list, without reading the directory, when
     * VolumeManager reports no volumes. Otherwise it keeps only the entries that FileChecker
     * counts and turns into an item, and that the optional checker accepts.
     */
    List listDirectory(String path, SortKey sort, FileActionListener checker) {
        List<FileItem> list = new ArrayList<FileItem>();
        boolean ro = false, writable = false;
        List<StorageVolume> vlist = VolumeManager.listVolumes();
        if (vlist != null) {
            for (StorageVolume volume : vlist) {
                String vpath = volume.path.getPath();
                // The loop does not stop at a match, so when several volume paths prefix the
                // directory, the last one listed sets the flags. With no match, both flags stay
                // false and the items count as writable.
                if (path.startsWith(vpath)) {
                    ro = volume.isReadOnly();
                    writable = volume.isKitKatWritable();
                }
            }
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (FileChecker.isCountable(file.getAbsolutePath())) {
                            FileItem item = FileChecker.createFileItem(file);
                            if (item != null) {
                                item.writable = !ro;
                                item.kitKatWritable = writable;
                                if (checker == null || checker.accept(item)) {
                                    item.thumbPath = resolveScanCache(item);
                                    list.add(item);
                                }
                            }
                        }
                    }
                }
            }
            Collections.sort(list, FileSorter.getInstance().getComparator(sort));
        }
        return list;
    }

    /**
     * Only documents, videos and images get a thumbnail. Returns the cached thumbnail path when
     * that file exists, and null otherwise, including for a null item or an empty path.
     */
    private String resolveScanCache(FileItem fileItem) {
        String r = null;
        if (fileItem == null || TextUtils.isEmpty(fileItem.path)) {
            return null;
        } else {
            FileType ft = FileTypes.getFileType(fileItem.path);
            if (ft != null && (FileTypes.isDocument(ft.category) || FileTypes.isVideo(ft.category) || FileTypes.isImage(ft.category))) {
                String path = CategoryDaoImpl.thumbnailPath(fileItem.path, b.f.b().getPath());
                if (fileExists(path)) {
                    // While a scan is running, no extra request is sent. If the service fails to
                    // start, the error is reported and the item is still listed without a
                    // thumbnail.
                    r = path;
                } else if (!FileScanner.getInstance().isRunning()) {
                    // no cached thumbnail yet: ask the background service to scan this file
                    try {
                        Intent intent = new Intent(AppInitializer.appContext, BackgroundService.class);
                        intent.putExtra("action", 9);
                        intent.putExtra("scan_path", fileItem.path);
                        AppInitializer.appContext.startService(intent);
                    } catch (Exception e) {
                        ErrorLogger.report(e);
                    }
                }
            }
        }
        return r;
    }


    /**
     * Synchronized because it rewrites the static counts in VolumeManager. Non-internal volumes
     * come first, numbered 1, 2 and so on in list order, followed only by the first internal
     * volume, numbered 0. For example, two USB volumes and one internal volume give USB 1, USB 2,
     * internal, with primaryVolumeIndex 2 and secondaryVolumeIndex 1.
     */
    final synchronized List getVolumes() {
        ArrayList volLst = new ArrayList<Object>();
        List<StorageVolume> vLst = VolumeManager.listVolumes();
        if (vLst != null) {
            int volNum = 1;
            for (StorageVolume vname : vLst) {
                if (vname.getType() != StorageType.INTERNAL) {
                    addVolumeItem(volLst, vname, volNum);
                    volNum++;
                }
            }
            // volNum ends one past the last number used, so volNum - 1 is the count of
            // non-internal volumes; the event is logged only when that count changes.
            if (VolumeManager.primaryVolumeIndex != volNum - 1) {
                StatsUtils.logEvent(this, "volume", "usb_size", 0, 10, 1, volNum - 1);
                VolumeManager.primaryVolumeIndex = volNum - 1;
            }
            boolean hasInternal = false;
            for (StorageVolume vname : vLst) {
                if (vname.getType() == StorageType.INTERNAL) {
                    addVolumeItem(volLst, vname, 0);
                    hasInternal = true;
                    break;
                }
            }
            int localCount = hasInternal ? 1 : 0;
            if (VolumeManager.secondaryVolumeIndex != localCount) {
                StatsUtils.logEvent(this, "volume", "local_size", 0, 1, 1, localCount);
                VolumeManager.secondaryVolumeIndex = localCount;
            }
        }
        return volLst;
    }

    /**
     * Does nothing when the list, the volume or its path is null. Internal volumes get a fixed
     * name. Others get the other-volume name with num appended, plus a read-only or writable icon.
     */
    private void addVolumeItem(List lst, StorageVolume sto, int num) {
        if (lst != null && sto != null && sto.path != null) {
            VolumeInfo vi = new VolumeInfo();
            if (sto.getType() == StorageType.INTERNAL) {
                vi.icon = R.drawable.xbfile_local;
                vi.name = AppInitializer.appContext.getString(R.string.xbfile_str_item_volume_name);
            } else {
                if (sto.isReadOnly()) {
                    vi.icon = R.drawable.xbfile_onlyread_usb;
                } else {
                    vi.icon = R.drawable.xbfile_usb;
                }
                vi.name = AppInitializer.appContext.getString(R.string.xbfile_str_item_volume_name_other) + num;
            }

            long freeSize = sto.path.getFreeSpace();
            long totolSize = sto.path.getTotalSpace();
            long useSize = totolSize - freeSize;
            // Used percentage comes from free over total: 25 free of 100 gives (1 - 0.25) * 100 =
            // 75. Results of 0 or below are raised to 1, so the bar always shows some use.
            int prog = (int) ((1 - (float) freeSize / totolSize) * 100);
            if (prog <= 0) {
                prog = 1;
            }
            vi.usedPercent = prog;
            vi.usedText = FileUtils.formatSize(useSize);
            vi.totalText = FileUtils.formatSize(totolSize);
            vi.path = sto.path.getPath();
            lst.add(vi);
        }
    }


}
