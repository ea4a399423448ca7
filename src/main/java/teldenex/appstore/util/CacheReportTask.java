package teldenex.appstore.util;

final class CacheReportTask implements Runnable {

    CacheReportTask() {
    }

    @Override
    public final void run() {  // reports the cache size collected so far.
        CacheCleaner.callback.onCacheSize(CacheCleaner.totalSize);
    }
}
