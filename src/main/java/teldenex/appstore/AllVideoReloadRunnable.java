/*
 * Clears the wheel adapter, then loads the selected type's typeUrls entry. With no adapter, the
 * handler's next message 1 for this type takes its rebuild branch.
 */
package teldenex.appstore;

final class AllVideoReloadRunnable implements Runnable {

    final AllVideoActivity activity;

    AllVideoReloadRunnable(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.wheelAdapter = null;
        AllVideoActivity.loadPage(this.activity,
                (String) this.activity.typeUrls.get(this.activity.selectedType),
                this.activity.selectedType);
    }
}
