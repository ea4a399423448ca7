package teldenex.appstore;

import android.content.Intent;

import teldenex.appstore.service.CheckAppUpdateService;
import teldenex.appstore.service.TuisongService;

/**
 * Starts TuisongService; if it already runs, Android sends another start command instead of
 * creating a second instance. Then starts CheckAppUpdateService, whose startservice flag keeps
 * its check to once.
 */
final class TuisongServiceStartRunnable implements Runnable {
    final MainActivity activity;

    TuisongServiceStartRunnable(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        Intent tuisongServiceIntent = new Intent(activity, TuisongService.class);
        activity.startService(tuisongServiceIntent);
        activity.startService(new Intent(activity, CheckAppUpdateService.class));
    }
}
