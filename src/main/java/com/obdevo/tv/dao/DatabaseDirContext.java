/*
 * Context wrapper that gives DatabaseDirHelper a per-root database directory: the app directory
 * VolumeManager returns for a writable external root, or a hidden .xbfile_po folder under any
 * other root.
 */
package com.obdevo.tv.dao;

import android.content.Context;

import com.obdevo.tv.utils.VolumeManager;

class DatabaseDirContext extends DatabaseDirHelper {

    final String path;

    DatabaseDirContext(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    public String getDatabaseDir() {
        return VolumeManager.isWritableExternalPath(path) ?
                VolumeManager.getAppDir(path) :
                path + "/.xbfile_po/";
    }
}
