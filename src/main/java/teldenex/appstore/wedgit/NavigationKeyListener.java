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
     * v's tag must be an Integer for every event, up or down. Key-downs are all consumed; center
     * and enter do nothing.
     */
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        ((Integer)v.getTag()).intValue();
        boolean flag;
        if(event.getAction() == 0)
        {
            switch(keyCode)
            {
            case 4:
                controller.hideMenuProgramPanel();
                break;

            case 19:
                controller.menuProgramWheel.moveSelection(-controller.itemHeight);
                break;

            case 20:
                controller.menuProgramWheel.moveSelection(controller.itemHeight);
                break;

            case 21:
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
