/*
 * Slides the main page to pageIndex with a positive screen-width distance over 600 ms, for posting
 * as a deferred step.
 */
package teldenex.appstore;

import teldenex.appstore.util.DisplayUtil;

final class ScrollDownRunnable implements Runnable {
    final MainActivity activity;
    private final int pageIndex;

    ScrollDownRunnable(MainActivity a, int b) {
        super();
        this.activity = a;
        this.pageIndex = b;
    }

    @Override
    public final void run() {
        activity.mainPage.slideToIndex(DisplayUtil.getScreenWidth(), this.pageIndex, 600);
    }
}
