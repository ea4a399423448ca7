/*
 * Background task that lists one directory through FileBrowser.listDirectory with the given sort
 * key and optional filter.
 */
package com.obdevo.tv.business.file;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.file.interfaces.FileActionListener;
import com.obdevo.tv.utils.ErrorLogger;

import java.util.List;

class ListFilesTask implements Task {
    final FileBrowser owner;
    final String path;
    final SortKey sortType;
    final FileActionListener filter;

    ListFilesTask(FileBrowser parent, String pathName, SortKey nType,
                  FileActionListener fileActionListener) {
        this.owner = parent;
        this.path = pathName;
        this.sortType = nType;
        this.filter = fileActionListener;
    }

    @Override
    public Object execute() {
        // Any exception is reported and turned into a null result, so the callback must handle
        // null as well as an empty list.
        List files = null;
        try {
            files = owner.listDirectory(path, sortType, filter);
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
        return files;
    }
}
