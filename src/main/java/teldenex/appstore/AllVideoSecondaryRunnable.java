/*
 * Loads a page for the selected type from its nextPages entry instead of typeUrls, passing the
 * type index along as the other load tasks do.
 */
package teldenex.appstore;

final class AllVideoSecondaryRunnable implements Runnable {

    final AllVideoActivity activity;

    AllVideoSecondaryRunnable(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AllVideoActivity.loadPage(this.activity,
                (String) this.activity.nextPages.get(this.activity.selectedType),
                this.activity.selectedType);
    }
}
