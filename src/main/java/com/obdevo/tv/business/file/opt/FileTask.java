package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.file.FileItem;

/**
 * One file or folder of an operation: where it is, where it goes, and the step working on it.
 */
public class FileTask {
    /** What a copy does with a file, or a folder, that exists at the target. */
    public static ConflictPolicy fileConflictPolicy = ConflictPolicy.OVERRIDE;
    public static ConflictPolicy folderConflictPolicy = ConflictPolicy.OVERRIDE;

    public FileItem source;
    public FileItem target;
    /** Carried from a folder to the items in it. */
    public Object context;
    /** The step at work on this item. */
    public FileOperation operation;
    public boolean cancelled;
    public boolean finished;
    /** The item was written to its target. */
    public boolean selected;

    public String getSourcePath() {
        return source == null ? null : source.path;
    }

    public String getTargetPath() {
        return target == null ? null : target.path;
    }

    public long getTotalBytes() {
        return operation instanceof ProgressReporter ? ((ProgressReporter) operation).getTotalSize() : 0;
    }

    public long getCurrentBytes() {
        return operation instanceof ProgressReporter ? ((ProgressReporter) operation).getCopiedSize() : 0;
    }
}
