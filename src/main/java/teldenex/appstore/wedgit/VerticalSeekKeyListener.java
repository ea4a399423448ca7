/*
 * Scrolls menuProgramWheel by menuProgramHeight on up and down key-down. Every other key-down,
 * back included, is consumed with no action, while key-up and other actions return false so the
 * view's default handling runs.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class VerticalSeekKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    VerticalSeekKeyListener(MediaControllerTV controller1)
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
            case KeyEvent.KEYCODE_DPAD_UP:
                // The negated step moves the selection up.
                controller.menuProgramWheel.moveSelection(-controller.menuProgramHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                controller.menuProgramWheel.moveSelection(controller.menuProgramHeight);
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
