/*
 * Handles keys for a view in menuProgramWheel. On key-down, up and down scroll that wheel by
 * itemHeight, left and back close the menu program panel, and center or enter pass the view's tag
 * to confirmDeleteFavorite.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class ControlBarKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    ControlBarKeyListener(MediaControllerTV controller1)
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
            case KeyEvent.KEYCODE_DPAD_LEFT:
                controller.hideMenuProgramPanel();
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // The step is itemHeight, not menuProgramHeight; up passes it negated.
                controller.menuProgramWheel.moveSelection(-controller.itemHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                controller.menuProgramWheel.moveSelection(controller.itemHeight);
                break;

            case KeyEvent.KEYCODE_BACK:
                controller.hideMenuProgramPanel();
                break;

            // Center and enter pass v's tag to confirmDeleteFavorite, so the tag must be an Integer.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                MediaControllerTV.confirmDeleteFavorite(controller, (Integer)v.getTag());
                break;

            case KeyEvent.KEYCODE_ENTER:
                MediaControllerTV.confirmDeleteFavorite(controller, (Integer)v.getTag());
                break;

            default:
                break;
            }
            // Any key-down returns true, handled or not, so Android applies no default handling to
            // it; key-up and other actions return false and pass on.
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
