/*
 * Loads the app list for the activity's selected type, passing that type's typeUrls entry as the
 * URL along with the type index.
 */
package teldenex.appstore;

final class AllLoadRunnable implements Runnable {

    final AllActivity activity;

    AllLoadRunnable(AllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AllActivity.loadApps(this.activity,
                (String) this.activity.typeUrls.get(this.activity.selectedType),
                this.activity.selectedType);
    }
}
