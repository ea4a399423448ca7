/*
 * Drops the activity's page adapter and then reloads the selected type's list from its typeUrls
 * entry, so the load begins with no adapter.
 */
package teldenex.appstore;

final class AllResetLoadRunnable implements Runnable {

    final AllActivity activity;

    AllResetLoadRunnable(AllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.pageAdapter = null;
        AllActivity.loadApps(this.activity,
                (String) this.activity.typeUrls.get(this.activity.selectedType),
                this.activity.selectedType);
    }
}
