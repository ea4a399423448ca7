/*
 * Decides where a path lives and builds FileItem records for local files. getStorageType
 * classifies a path by its prefix, and exists sends it either to a java.io.File check or to the
 * SMB helper. createFileItem fills a FileItem from File metadata and counts a directory's children
 * through countChildren and isCountable, so hidden and secure entries follow the user's setting.
 */
package com.obdevo.tv.business.file;

import android.text.TextUtils;

import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

public class FileChecker {

    /**
     * A null or empty path is UNKNOWN storage and is reported as not existing.
     */
    public static boolean exists(String path) {
        if (StorageType.SD == getStorageType(path)) {
            return new File(path).exists();
        } else if (StorageType.SMB == getStorageType(path)) {
            return existsOnSmb(path);
        }
        return false;
    }

    public static StorageType getStorageType(String path) {
        if (TextUtils.isEmpty(path)) {
            return StorageType.UNKNOWN;
        } else {
            return path.startsWith("smb://") ? StorageType.SMB : StorageType.SD;
        }
    }

    private static boolean existsOnSmb(String path) {
        SmbHelper helper = SmbFileService.getInstance().getHelper(path);
        // When no helper is registered for this path, the result is false rather than an
        // exception.
        return helper == null ? false : helper.exists(path);
    }

    public static FileItem createFileItem(File f) {
        return createFileItem(f, null);
    }

    /**
     * Returns null when f is null or missing on disk. Directories get childCount and keep size 0;
     * files get size and keep childCount 0.
     */
    public static FileItem createFileItem(File f, FilenameFilter filter) {
        FileItem item = null;
        if (f != null && f.exists()) {
            item = new FileItem();
            item.readable = f.canRead();
            item.writable = f.canWrite();
            item.hidden = f.isHidden();
            item.name = f.getName();
            item.dateModified = f.lastModified();
            item.directory = f.isDirectory();
            item.path = f.getPath();
            if (item.directory) {
                item.childCount = FileChecker.countChildren(f.getPath(), filter);
            } else {
                item.size = f.length();
            }
        }
        return item;
    }

    public static int countChildren(String directory, FilenameFilter filenameFilter) {
        File directoryFile = new File(directory);
        int count = 0;
        if (directoryFile.isDirectory()) {
            File[] children = directoryFile.listFiles(filenameFilter);

            // listFiles returns null for an I/O error, which gives a count of zero.
            if (children != null) {
                for (File child : children) {
                    if (isCountable(child.getPath())) {
                        ++count;
                    }
                }
            }
        }
        return count;
    }

    public static boolean isCountable(String path) {
        return FileUtils.isNotSecureDirectory(path)
                && (FileUtils.isVisiblePath(path) || SettingManager.isShowHiddenFile());
    }


}
