/*
 * On key-down, up and down scroll menuProgramWheel by itemHeight, and left or back close the menu
 * program panel; center, enter, right and every other key are taken without action. Key-up and
 * other actions are left to the view.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class NavigationKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    NavigationKeyListener(MediaControllerTV controller1)
    {
        super();
        controller = controller1;
    }

    /**
     * v's tag is unboxed as an Integer for every event, so any view using this listener needs an
     * Integer tag set before keys arrive.
     */
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        ((Integer)v.getTag()).intValue();
        boolean flag;
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
                controller.hideMenuProgramPanel();
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                controller.menuProgramWheel.moveSelection(-controller.itemHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                controller.menuProgramWheel.moveSelection(controller.itemHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                controller.hideMenuProgramPanel();
                break;

            default:
                break;
            }
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
