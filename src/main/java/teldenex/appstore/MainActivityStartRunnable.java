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
        // Network type 0 is no network: the network dialog is shown from this thread, with its own
        // Looper, which blocks until it quits. Otherwise the home data is loaded here.
        if (CommonUtils.getNetworkType(activity.appContext) == 0) {
            Looper.prepare();
            MainActivity.showNetworkDialog(activity);
            Looper.loop();
        } else {
            MainActivity.loadHomeData(activity);
        }
    }
}
