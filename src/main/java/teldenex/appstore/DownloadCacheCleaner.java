/*
 * Empties the activity's push directory, meant to run on a worker thread. Files at the top level
 * are deleted, and so are entries one level inside each subdirectory. The subdirectories
 * themselves and anything deeper are kept. The CacheCleaner counters are reset before any
 * deletion.
 */
package teldenex.appstore;

import android.os.Looper;

import java.io.File;

import teldenex.appstore.util.CacheCleaner;

final class DownloadCacheCleaner implements Runnable {
    final MainActivity activity;

    DownloadCacheCleaner(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        // Reset runs before any deletion. CacheCleaner makes its handler on the thread that first
        // uses it, so this thread gets a Looper first, as the clean's thread does.
        Looper.prepare();
        CacheCleaner.resetCounters();
        File dir = new File(activity.getPushDirectory());
        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null when the directory can't be read, and then nothing is deleted.
            if (children == null) {
                return;
            }
            for (int i = 0; i < children.length; i++) {
                File child = new File(dir.getAbsolutePath(), children[i]);
                if (child.exists()) {
                    if (child.isDirectory()) {
                        String[] nextChildren = child.list();
                        // An unreadable subdirectory is skipped and the rest are still cleaned.
                        if (nextChildren == null) {
                            continue;
                        }
                        for (int j = 0; j < nextChildren.length; j++) {
                            File nextChild = new File(child.getAbsolutePath(), nextChildren[j]);
                            if (nextChild.exists()) {
                                // A nested directory is removed only if it is already empty, since
                                // File.delete does not recurse.
                                nextChild.delete();
                            }
                        }
                    } else {
                        child.delete();
                    }
                }
            }
        }
    }
}
