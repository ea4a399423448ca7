/*
 * Callbacks from the pages back into the activity. onRefresh and onPrepare turn every top tab's
 * focusability off and back on. onDismiss steps the selected tab one forward and posts the slide
 * there. onViewReady gives focus to the left tools and records the passed view as anchorView.
 * onCancel hands its work to a new thread.
 */
package teldenex.appstore;

import android.view.View;
import android.widget.TextView;

import teldenex.appstore.wedgit.PlayerLayout;

final class PageCallbackImpl
    implements PageActionCallback
{

    final MainActivity activity;

    PageCallbackImpl(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void onCancel()
    {
        (new Thread(new DelayedPingRunnable(PageCallbackImpl.this))).start();
    }

    @Override
    public final void onDismiss()
    {
        // The index rises only up to the last tab: with 4 tabs it stops at 3, and at the last tab
        // nothing happens. It is incremented before posting, so the runnable gets the new value.
        if(activity.selectedIndex < -1 + activity.tabViews.size())
        {
            activity.selectedIndex++;
            activity.handler.postDelayed(new PageSelectRunnable2(PageCallbackImpl.this, activity.selectedIndex), 0L);
        }
    }

    @Override
    public final void onPrepare()
    {
        for(int i = 0; i < activity.tabViews.size(); i++)
            ((TextView)activity.tabViews.get(i)).setFocusable(true);

    }

    @Override
    public final void onRefresh()
    {
        for(int i = 0; i < activity.tabViews.size(); i++)
            ((TextView)activity.tabViews.get(i)).setFocusable(false);

    }

    @Override
    public final void onViewReady(View view)
    {
        MainActivity.setLeftToolsFocusable(activity, true);
        activity.leftSearchImg.requestFocus();
        ((PlayerLayout)activity.pageViews.get(activity.selectedIndex)).getDuration();
        activity.anchorView = view;
    }
}
