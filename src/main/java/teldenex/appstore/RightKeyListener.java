/*
 * Handles DPAD_RIGHT by moving the selected tab index one step up and posting a
 * RightSelectRunnable after 50 ms. The press is consumed even at the last tab. Other keys return
 * false, and so does any swallowed exception.
 */
package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

final class RightKeyListener
    implements android.view.View.OnKeyListener
{

    final MainActivity activity;

    RightKeyListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        try
        {
            if(keyevent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                // The bound is the last tab index: with 5 tabs the index stops at 4. It is
                // incremented before posting, so quick presses queue successive indexes.
                if(activity.selectedIndex < -1 + activity.tabViews.size())
                {
                    activity.selectedIndex++;
                    activity.handler.postDelayed(new RightSelectRunnable(RightKeyListener.this, activity.selectedIndex), 50L);
                }
                return true;
            }
        }
        catch(Exception exception) { }
        return false;
    }
}
