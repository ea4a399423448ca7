/*
 * Mutable row model for one file or folder in a listing. FileChecker fills it from a java.io.File,
 * or fromInfo fills it from a FileInfo record; callers then set the remaining flags directly.
 */
package com.obdevo.tv.business.file;

import com.obdevo.tv.business.file.interfaces.FileInfo;
import com.obdevo.tv.business.file.interfaces.MediaFileInfo;

public class FileItem {

    public String name;
    public String path;
    public long dateModified;
    public long size;
    public boolean directory;
    public int childCount;
    public String appName;
    public String thumbPath;
    public boolean hidden;
    public boolean readable;
    public boolean writable;
    public boolean selected;
    public boolean kitKatWritable;

    public static FileItem fromInfo(FileInfo info) {
        FileItem item = new FileItem();
        item.bindInfo(info);
        return item;
    }

    /**
     * Always clears directory. thumbPath is set only for a MediaFileInfo; for any other info it
     * keeps its previous value.
     */
    public void bindInfo(FileInfo info) {
        this.name = info.getFileName();
        this.path = info.getFilePath();
        this.size = info.getFileSize();
        this.directory = false;
        this.dateModified = info.getDateModify();
        if (info instanceof MediaFileInfo) {
            this.thumbPath = ((MediaFileInfo) info).getThumbPath();
        }
    }

    public boolean isSmb() {
        return FileChecker.getStorageType(this.path) == StorageType.SMB;
    }

}
