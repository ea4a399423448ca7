package teldenex.appstore;

import android.os.Looper;

import teldenex.appstore.util.CommonUtils;

final class MainActivityStartRunnable implements Runnable {
    final MainActivity activity;

    MainActivityStartRunnable(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        // Network type 0 loads online data on this thread with its own Looper, which blocks until
        // it quits.
        if (CommonUtils.getNetworkType(activity.appContext) == 0) {
            Looper.prepare();
            MainActivity.loadOnlineData(activity);
            Looper.loop();
        } else {
            MainActivity.loadOfflineData(activity);
        }
    }
}
