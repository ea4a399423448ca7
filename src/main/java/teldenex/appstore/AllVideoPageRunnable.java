/*
 * Loads the current page for the selected video type, passing that type's typeUrls entry and the
 * type index to loadPage.
 */
package teldenex.appstore;

final class AllVideoPageRunnable implements Runnable {

    final AllVideoActivity activity;

    AllVideoPageRunnable(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AllVideoActivity.loadPage(this.activity,
                (String) this.activity.typeUrls.get(this.activity.selectedType),
                this.activity.selectedType);
    }
}
