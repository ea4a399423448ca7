package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

/**
 * Same navigation as the other menu listeners; ENTER and DPAD_CENTER pass the focused view to the
 * controller.
 */
final class SecondaryKeyListener
        implements android.view.View.OnKeyListener
{

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = true;        
        // Only ACTION_DOWN (0) is acted on and consumed, including unlisted keys. Key-up always
        // returns false.
        if(keyevent.getAction() == 0)
        {
            switch(i) {
                case 19:
                    controller.menuProgramWheel.moveSelection(-controller.menuProgramHeight);
                    break;

                case 20: 
                    controller.menuProgramWheel.moveSelection(controller.menuProgramHeight);
                    break;

                case 21: 
                    controller.hideMenuProgramPanel();
                    break;
    
                case 66: 
                case 23: 
                    MediaControllerTV.toggleSmartSwitch(controller, view);
                    break;

                case 4:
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
