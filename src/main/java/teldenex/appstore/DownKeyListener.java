/*
 * Moves focus off a view on remote presses. Down focuses the home page's first item, and right
 * focuses the tab at index 1. Both are consumed, and other keys return false so default handling
 * goes on.
 */
package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

final class DownKeyListener
    implements android.view.View.OnKeyListener
{

    final MainActivity activity;

    DownKeyListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // An exception, such as fewer than two tabs for the right press, is swallowed, and the key
        // is then reported as not handled.
        try
        {
            if(keyevent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                activity.homePage.focusFirstItem();
                return true;
            }
            if(keyevent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                ((TextView)activity.tabViews.get(1)).requestFocus();
                return true;
            }
        }
        catch(Exception exception) { }
        return false;
    }
}
