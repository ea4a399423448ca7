/*
 * Loads apps for the selected type like the other load tasks, but takes the URL from urlsByType
 * instead of typeUrls.
 */
package teldenex.appstore;

final class AllSecondaryLoadRunnable implements Runnable {

    final AllActivity activity;

    AllSecondaryLoadRunnable(AllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AllActivity.loadApps(this.activity,
                (String) this.activity.urlsByType.get(this.activity.selectedType),
                this.activity.selectedType);
    }
}
