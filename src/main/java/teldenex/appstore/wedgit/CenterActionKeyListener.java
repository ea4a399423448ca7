package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class CenterActionKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    CenterActionKeyListener(MediaControllerTV controller1)
    {
        super();
        controller = controller1;
    }

    /**
     * Only key-down events act, and all of them are consumed. Up and down scroll menuChannelWheel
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
                controller.hideMenuChannelPanel();
                break;

            case 19: // '\023'
                controller.menuChannelWheel.moveSelection(-controller.menuProgramHeight);
                break;

            case 20: // '\024'
                controller.menuChannelWheel.moveSelection(controller.menuProgramHeight);
                break;

            case 4: // '\004'
                controller.hideMenuChannelPanel();
                break;

            // The default label sits mid-switch. Java matches labels, not their order, so 23 and
            // 66 still reach access$12000.
            default:
                break;

            case 23: // '\027'
                MediaControllerTV.switchPlayMode(controller, v);
                break;

            case 66: // 'B'
                MediaControllerTV.switchPlayMode(controller, v);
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
