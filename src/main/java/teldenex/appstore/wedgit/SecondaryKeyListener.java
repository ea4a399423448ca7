/*
 * Key listener for program-wheel rows whose confirm action is MediaControllerTV.toggleSmartSwitch
 * on the focused row. Up and down move menuProgramWheel by menuProgramHeight, and left and back
 * both hide the program panel.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class SecondaryKeyListener
        implements android.view.View.OnKeyListener
{

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = true;        
        // Only ACTION_DOWN is acted on and consumed, including unlisted keys. Key-up always
        // returns false.
        if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(i) {
                // Up passes the negated menuProgramHeight to moveSelection and down passes it
                // unchanged.
                case KeyEvent.KEYCODE_DPAD_UP:
                    controller.menuProgramWheel.moveSelection(-controller.menuProgramHeight);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN: 
                    controller.menuProgramWheel.moveSelection(controller.menuProgramHeight);
                    break;

                // Left and back take the same path, hideMenuProgramPanel.
                case KeyEvent.KEYCODE_DPAD_LEFT: 
                    controller.hideMenuProgramPanel();
                    break;
    
                case KeyEvent.KEYCODE_ENTER: 
                case KeyEvent.KEYCODE_DPAD_CENTER: 
                    // toggleSmartSwitch is static, so the controller is passed along with the
                    // focused row view.
                    MediaControllerTV.toggleSmartSwitch(controller, view);
                    break;

                case KeyEvent.KEYCODE_BACK:
                    controller.hideMenuProgramPanel();
                    break;
            }
        } else
        {
            flag = false;
        }
        return flag;
    }

    final MediaControllerTV controller;

    SecondaryKeyListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }
}
