package com.obdevo.tv.business.file.opt;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Reads what an item is (name, folder or file, size) on its storage and lists the items in a
 * folder, with their targets under the folder's target.
 */
abstract class OperationBase {
    protected volatile boolean cancelled;

    protected abstract void cancel();

    /** Fills in the task's source and returns the tasks for what a folder holds (null for a file). */
    protected abstract List resolveEntry(FileTask task, OperateType type) throws jcifs.smb.SmbException, java.net.MalformedURLException;

    /** The path as a folder path, ending in a separator; null for an empty path. */
    String resolveDirPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
