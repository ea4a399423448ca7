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

    /**
     * Only key-down events act, and all of them are consumed. Up and down move menuProgramWheel
     * one itemHeight per press.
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
                controller.menuProgramWheel.moveSelection(-controller.itemHeight);
                break;

            case 20: // '\024'
                controller.menuProgramWheel.moveSelection(controller.itemHeight);
                break;

            case 4: // '\004'
                controller.hideMenuProgramPanel();
                break;

            // Center and enter pass v's tag to access$12200, so the tag must be an Integer.
            case 23: // '\027'
                MediaControllerTV.confirmDeleteFavorite(controller, (Integer)v.getTag());
                break;

            case 66: // 'B'
                MediaControllerTV.confirmDeleteFavorite(controller, (Integer)v.getTag());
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
