/*
 * Device-cleaning helpers that kill background processes, ask the system to free storage, add up
 * the cache size of installed apps, and delete .apk files. The work on storage and cache goes
 * through hidden PackageManager methods called by reflection. The cache total is built up
 * asynchronously in shared static fields: computeAppsCacheSize resets them and fires one request
 * per package, StatsObserver adds each result, and StatsObserver or CacheReportTask hands the
 * total to the stored SizeCallback. Running totals stay in static fields until resetCounters
 * clears them.
 */
package teldenex.appstore.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class CacheCleaner {

    /**
     * Set by computeAppsCacheSize and read by StatsObserver and CacheReportTask. A newer call
     * replaces the listener of an earlier one.
     */
    static SizeCallback callback = null;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that first initializes
     * this class, so that thread needs a Looper.
     */
    static Handler handler = new Handler();
    private static PackageManager packageManager;
    static Runnable reportTask = new CacheReportTask();
    /**
     * StatsObserver counts replies here and reports at once when the count equals pendingCount.
     */
    static int completedCount = 0;
    static int pendingCount = 0;
    static long totalSize = 0;
    private static int processCount = 0;
    private static long apkBytes = 0;
    private static File cacheDir;

    /**
     * Kills every running process except the four listed system processes and returns how many
     * kill requests were made. The counter is reset at the start, so each call returns its own
     * count.
     */
    public static int killRunningProcesses(Context context) {
        processCount = 0;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : procList) {

            if (process != null && process.processName != null && process.processName.length() > 0) {
                String processName = process.processName;
                if ("system".equals(processName) || "android.process.media".equals(processName) || "android.process.acore".equals(processName) || "com.android.phone".equals(processName)) {
                    continue;
                }
                activityManager.killBackgroundProcesses(processName);
                processCount++;
            }
        }
        return processCount;
    }

    public static void freeStorage(Context context) {
        try {
            PackageManager pm = context.getPackageManager();

            // freeStorageAndNotify is not public API, so it is looked up by reflection. If the
            // method is missing or the call is refused, the exception is caught and printed.
            Method localMethod = pm.getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
            File dirFile = Environment.getDataDirectory();

            long dataBlockCount;
            if (dirFile == null) {
                dataBlockCount = 0;
            } else {
                String dataDir = dirFile.getPath();
                StatFs localStatFs = new StatFs(dataDir);
                long dataBlockSize = localStatFs.getBlockSize();
                // The request asks for the whole data partition size, which is block size times
                // block count. For example, 4096 * 1,000,000 gives 4,096,000,000 bytes. If there
                // is no data directory, 0 is requested.
                dataBlockCount = dataBlockSize * localStatFs.getBlockCount();
            }
            localMethod.invoke(pm, dataBlockCount, new EmptyDataObserver());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one asynchronous size query per installed package and stores the callback that will
     * receive the total. The returned value holds only what the observers have added by the time
     * the loop ends. The complete total reaches sizeCallback instead.
     */
    public static long computeAppsCacheSize(Context context, SizeCallback sizeCallback) {
        if (packageManager == null)
            packageManager = context.getPackageManager();
        List<ApplicationInfo> packageInfoList = packageManager.getInstalledApplications(8193);

        // pendingCount is set to the full package count, including packages skipped below for
        // having an empty name.
        pendingCount = packageInfoList.size();
        completedCount = 0;
        callback = sizeCallback;
        totalSize = 0;
        Iterator iterator = packageInfoList.iterator();
        while (iterator.hasNext()) {
            ApplicationInfo appInfo = (ApplicationInfo) iterator.next();
            String packageName = appInfo.packageName;
            try {
                if (!TextUtils.isEmpty(packageName)) {
                    if (packageManager == null)
                        packageManager = context.getPackageManager();

                    try {
                        Method localMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                        StatsObserver statsObserver = new StatsObserver();
                        // Each query gets its own StatsObserver. The replies arrive later through
                        // onGetStatsCompleted, not inside this call.
                        localMethod.invoke(packageManager, packageName, statsObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return totalSize;
    }

    public static long getExternalSize() {
        MemoryInfo info = new MemoryInfo();
        info.readMemInfo();
        // Adds MemoryInfo's free and cached figures after parsing the memory information.
        return info.getFreeMemory() + info.getCachedMemory();
    }

    public static long getInternalSize() {
        MemoryInfo info = new MemoryInfo();
        info.readMemInfo();
        return info.getTotalMemory();
    }

    /**
     * Uses the external storage root when it is mounted and /data/data otherwise. The return value
     * is the running apkBytes total, which this method never clears, so it includes bytes counted
     * by earlier calls until resetCounters is called.
     */
    public static long cleanApkFiles(Context context) {
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = android.os.Environment.getExternalStorageDirectory();
        } else {
            cacheDir = new File("/data/data");
        }
        deleteApkFiles(context, cacheDir);
        return apkBytes;
    }

    /**
     * Walks the tree depth-first and skips hidden files and hidden directories. The name match
     * ignores case, so "Game.APK" counts.
     */
    private static void deleteApkFiles(Context context, File dir) {
        if (dir.isFile() && !dir.isHidden()) {
            String fileName = dir.getName().toLowerCase();
            if (fileName.endsWith(".apk")) {
                // The size is added before the delete runs, so a file is counted whether or not
                // the delete succeeds.
                apkBytes += dir.length();
                dir.delete();
            }
        } else if (dir.isDirectory() && !dir.isHidden()) {
            File flist[] = dir.listFiles();
            if (flist != null && flist.length > 0) {
                for (int i = 0; i < flist.length; i++) {
                    deleteApkFiles(context, flist[i]);
                }
            }
        }
    }

    /**
     * Clears the byte and process totals. The pending and completed counts are left as they are,
     * because computeAppsCacheSize resets those itself.
     */
    public static void resetCounters() {
        totalSize = 0;
        processCount = 0;
        apkBytes = 0;
    }
}
