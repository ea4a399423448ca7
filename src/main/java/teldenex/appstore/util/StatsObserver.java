/*
 * Per-package reply for the cache-size scan. Each reply adds its cache bytes to CacheCleaner's
 * total and counts itself. The last expected reply reports the total at once. Any earlier reply
 * reschedules CacheReportTask for one second later, so a burst of replies produces one report
 * after they stop.
 */
package teldenex.appstore.util;

import android.content.pm.PackageStats;

final class StatsObserver extends android.content.pm.IPackageStatsObserver.Stub {

    StatsObserver() {
    }

    @Override
    public final void onGetStatsCompleted(PackageStats packagestats, boolean flag) {
        CacheCleaner.totalSize += packagestats.cacheSize;
        CacheCleaner.handler.removeCallbacks(CacheCleaner.reportTask);
        CacheCleaner.completedCount++;
        if (CacheCleaner.completedCount == CacheCleaner.pendingCount) {
            CacheCleaner.callback.onCacheSize(CacheCleaner.totalSize);
            return;
        }
        else {
            CacheCleaner.handler.postDelayed(CacheCleaner.reportTask, 1000L);
            return;
        }
    }
}
