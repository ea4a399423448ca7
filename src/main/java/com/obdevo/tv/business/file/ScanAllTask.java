/*
 * Background task that lists every image or video bucket as a folder through queryFilesByPaths.
 * Any exception is logged, and the task then returns null instead of a list.
 */
package com.obdevo.tv.business.file;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.file.interfaces.FileActionListener;
import com.obdevo.tv.business.file.scan.ScanType;
import com.obdevo.tv.utils.ErrorLogger;

import java.util.List;

class ScanAllTask implements Task {

    final FileQueryService queryService;
    final ScanType scanType;
    final SortKey sortKey;
    final FileActionListener listener;

    ScanAllTask(FileQueryService queryService, ScanType scanType, SortKey sortKey, FileActionListener listener) {
        this.queryService = queryService;
        this.scanType = scanType;
        this.sortKey = sortKey;
        this.listener = listener;
    }

    @Override
    public Object execute() {
        List data = null;
        try {
            // Passing {null}, rather than null or an empty array, selects folder mode directly.
            data = queryService.queryFilesByPaths(scanType, sortKey, listener, new String[] { null });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return data;
    }
}
