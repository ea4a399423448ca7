/*
 * Handles keys for a view in menuProgramWheel. On key-down, up and down scroll it by
 * menuProgramHeight, left and back close the menu program panel, and center or enter pass the view
 * to toggleSoftDecode.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class ControlCenterKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    ControlCenterKeyListener(MediaControllerTV controller1)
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
                // A negative step moves the selection up by one menuProgramHeight.
                controller.menuProgramWheel.moveSelection(-controller.menuProgramHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                controller.menuProgramWheel.moveSelection(controller.menuProgramHeight);
                break;

            case KeyEvent.KEYCODE_BACK:
                controller.hideMenuProgramPanel();
                break;

            // The default label sits mid-switch. Java matches labels, not their order, so DPAD_CENTER
            // and ENTER still reach toggleSoftDecode.
            default:
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                MediaControllerTV.toggleSoftDecode(controller, v);
                break;

            case KeyEvent.KEYCODE_ENTER:
                MediaControllerTV.toggleSoftDecode(controller, v);
                break;
            }
            // Every key-down is reported as handled, even one with no case, so no default focus
            // move follows; key-up and other actions return false.
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
