/*
 * Computes app cache sizes on a worker thread that has its own Looper.
 */
package teldenex.appstore;

import android.os.Looper;

import teldenex.appstore.util.CacheCleaner;

final class LooperInitRunnable implements Runnable {
    final MainActivity activity;

    LooperInitRunnable(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        MainActivity.resetFirstSizeCallback(activity);
        // The Looper is prepared before computeAppsCacheSize so that handlers it creates bind
        // here; loop() then blocks this thread.
        Looper.prepare();
        CacheCleaner.computeAppsCacheSize(activity, activity);
        Looper.loop();
    }
}
