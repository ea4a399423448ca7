/*
 * Background task that runs queryFiles for one path or for all volumes and reports how long it
 * took. The timing is sent in finally, so it is recorded whether the query returns or throws.
 */
package com.obdevo.tv.business.file;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.file.interfaces.FileActionListener;
import com.obdevo.tv.business.file.scan.ScanType;
import com.obdevo.tv.utils.ErrorLogger;

class TimedScanTask implements Task {

    final FileQueryService queryService;
    final ScanType scanType;
    final SortKey sortKey;
    final FileActionListener listener;
    final String path;

    TimedScanTask(FileQueryService queryService, ScanType scanType, SortKey sortKey, FileActionListener listener, String path) {
        this.queryService = queryService;
        this.scanType = scanType;
        this.sortKey = sortKey;
        this.listener = listener;
        this.path = path;
    }

    @Override
    public Object execute() {
        // Elapsed milliseconds are cast to int and reported under the lower-cased scan type plus
        // "_t"; ScanType.Video becomes "video_t". An exception yields null.
        long start = System.currentTimeMillis();
        try {
            return queryService.queryFiles(scanType, sortKey, listener, path);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            queryService.reportCategoryTime(
                    scanType.name().toLowerCase() + "_t",
                    (int) (System.currentTimeMillis() - start));
        }
        return null;
    }
}
