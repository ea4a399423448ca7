/*
 * Background task that lists the files inside the given buckets through queryFilesByPaths, which
 * treats null or empty paths as a request for the folder listing. Exceptions are logged and turn
 * into a null result.
 */
package com.obdevo.tv.business.file;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.file.interfaces.FileActionListener;
import com.obdevo.tv.business.file.scan.ScanType;
import com.obdevo.tv.utils.ErrorLogger;

import java.util.List;

class ScanPathsTask implements Task {

    final FileQueryService queryService;
    final ScanType scanType;
    final SortKey sortKey;
    final FileActionListener listener;
    final String[] paths;

    ScanPathsTask(FileQueryService queryService, ScanType scanType, SortKey sortKey, FileActionListener listener, String[] paths) {
        this.queryService = queryService;
        this.scanType = scanType;
        this.sortKey = sortKey;
        this.listener = listener;
        // Stored as given, so later changes to the caller's array show up when the task runs.
        this.paths = paths;
    }

    @Override
    public Object execute() {
        List data = null;
        try {
            data = queryService.queryFilesByPaths(scanType, sortKey, listener, paths);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return data;
    }
}
