/*
 * On key-down, right, center and enter pass the focused view to openMenuChannelItem, up and down
 * scroll menuChannelWheel, and left or back close the menu channel panel.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class DpadSelectKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    DpadSelectKeyListener(MediaControllerTV controller1)
    {
        super();
        controller = controller1;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean flag;
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(keyCode)
            {
            // Codes 22, 23 and 66 (right, center, enter) all call openMenuChannelItem with v.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                MediaControllerTV.openMenuChannelItem(controller, v);
                break;

            // Each press moves the channel wheel by channelStep.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // moveSelection gets menuItemHeight here, and the up case below passes the same
                // amount negated.
                controller.menuChannelWheel.moveSelection(controller.menuItemHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                controller.menuChannelWheel.moveSelection(-controller.menuItemHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                controller.hideMenuChannelPanel();
                break;

            case KeyEvent.KEYCODE_BACK:
                controller.hideMenuChannelPanel();
                break;

            default:
                break;
            }
            // Every key-down returns true, including keys with no case, so Android runs no default
            // handling or focus search for them; key-up and other actions return false.
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
