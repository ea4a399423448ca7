/*
 * Slides the main page to pageIndex with a negative screen-width distance over 600 ms when run.
 */
package teldenex.appstore;

import teldenex.appstore.util.DisplayUtil;

final class ScrollUpRunnable implements Runnable {
    final MainActivity activity;
    private final int pageIndex;

    @Override
    public final void run() {
        activity.mainPage.slideToIndex(-DisplayUtil.getScreenWidth(), pageIndex, 600);
    }

    ScrollUpRunnable(MainActivity a, int b) {
        super();
        this.activity = a;
        this.pageIndex = b;
    }
}
