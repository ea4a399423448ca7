package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handling for the program menu wheel. ENTER (66) and DPAD_CENTER (23) pass the focused view
 * to the controller; up and down scroll by scrollStep.
 */
final class ControllerKeyListener implements View.OnKeyListener
{
    final MediaControllerTV controller;

    ControllerKeyListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = true;        
        // Only ACTION_DOWN (0) is handled. Key-up of any key returns false, and every key-down,
        // listed or not, is consumed.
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
                    MediaControllerTV.toggleBoot(controller, view);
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
}
