/*
 * Deferred step that slides the activity's main page to a stored index, passing the negated screen
 * width and 300, where forward scrolls pass the width positive.
 */
package teldenex.appstore;

import teldenex.appstore.util.DisplayUtil;

final class ActivityScrollBackRunnable
    implements Runnable
{

    final MainActivity activity;
    private final int offset;

    ActivityScrollBackRunnable(MainActivity mainactivity, int i)
    {
        super();
        activity = mainactivity;
        offset = i;
    }

    @Override
    public final void run()
    {
        activity.mainPage.slideToIndex(-DisplayUtil.getScreenWidth(), offset, 300);
    }
}
