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

    /**
     * Only key-down events act, and all of them are consumed. Up and down scroll menuProgramWheel
     * by scrollStep.
     */
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean flag;
        if(event.getAction() == 0)
        {
            switch(keyCode)
            {
            case 21: // '\025'
                controller.hideMenuProgramPanel();
                break;

            case 19: // '\023'
                controller.menuProgramWheel.moveSelection(-controller.menuProgramHeight);
                break;

            case 20: // '\024'
                controller.menuProgramWheel.moveSelection(controller.menuProgramHeight);
                break;

            case 4: // '\004'
                controller.hideMenuProgramPanel();
                break;

            // The default label sits mid-switch. Java matches labels, not their order, so 23 and
            // 66 still reach access$11700.
            default:
                break;

            case 23: // '\027'
                MediaControllerTV.toggleSoftDecode(controller, v);
                break;

            case 66: // 'B'
                MediaControllerTV.toggleSoftDecode(controller, v);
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
