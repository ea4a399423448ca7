package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.file.FileChecker;
import com.obdevo.tv.business.file.StorageType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the items of a job before it runs: a copy, a move or a delete takes every file and folder
 * under the source (a folder before what it holds), a rename or an unzip the source alone. The sizes and the
 * count of files go into the job's state.
 */
class FileAnalyzer {
    private volatile boolean analyzing;
    private OperationBase reader;

    List analyze(FileTask task, TaskEntry entry) throws jcifs.smb.SmbException, java.net.MalformedURLException {
        analyzing = true;
        try {
            reader = FileChecker.getStorageType(task.getSourcePath()) == StorageType.SMB
                    ? new ListOperation() : new DirectoryOperation();
            boolean deep = entry.resolvedType == OperateType.COPY || entry.resolvedType == OperateType.CUT
                    || entry.resolvedType == OperateType.DELETE;
            List<FileTask> items = new ArrayList<FileTask>();
            if (!add(task, entry, deep, items)) {
                return null;
            }
            return items;
        } finally {
            analyzing = false;
        }
    }

    private boolean add(FileTask task, TaskEntry entry, boolean deep, List<FileTask> items)
            throws jcifs.smb.SmbException, java.net.MalformedURLException {
        if (!analyzing) {
            return false;
        }
        List children = reader.resolveEntry(task, entry.type);
        if (!FileChecker.exists(task.getSourcePath())) {
            return false;
        }
        items.add(task);
        if (task.target != null) {
            task.target.name = task.source.name;
            task.target.directory = task.source.directory;
        }
        if (!task.source.directory) {
            entry.progress.totalCount++;
            entry.progress.totalBytes += task.source.size;
        } else if (deep && children != null) {
            for (Object child : children) {
                if (!add((FileTask) child, entry, true, items)) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean isAnalyzing() {
        return analyzing;
    }

    void stop() {
        analyzing = false;
        if (reader != null) {
            reader.cancel();
        }
    }

    /** Free bytes where path would be written (its nearest folder that exists). */
    static long getSpareSpace(String path) {
        if (FileChecker.getStorageType(path) == StorageType.SMB) {
            return ListOperation.getMaxSize(path);
        }
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return DirectoryOperation.getVolumeSpace(dir == null ? path : dir.getPath());
    }
}
