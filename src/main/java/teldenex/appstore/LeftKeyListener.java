/*
 * Handles DPAD_LEFT by moving the activity's selected tab index one step down and posting a
 * LeftSelectRunnable after 50 ms to slide there. The press is consumed even at index 0, where
 * nothing changes. Other keys return false.
 */
package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

final class LeftKeyListener
    implements android.view.View.OnKeyListener
{

    final MainActivity activity;

    LeftKeyListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        try
        {
            if(keyevent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                // The index is decremented immediately, so each quick press sees the updated
                // value. From 3, two presses post slides to 2, then 1.
                if(activity.selectedIndex > 0)
                {
                    activity.selectedIndex--;
                    activity.handler.postDelayed(new LeftSelectRunnable(LeftKeyListener.this, activity.selectedIndex), 50L);
                }
                return true;
            }
        }
        catch(Exception exception) { }
        return false;
    }
}
