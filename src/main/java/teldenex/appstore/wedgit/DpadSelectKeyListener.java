package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class DpadSelectKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    DpadSelectKeyListener(MediaControllerTV controller1)
    {
        super();
        controller = controller1;
    }

    /**
     * Only key-down events act, and every key-down is consumed whether or not it is listed.
     * Key-ups pass through.
     */
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean flag;
        if(event.getAction() == 0)
        {
            switch(keyCode)
            {
            // Codes 22, 23 and 66 (right, center, enter) all call access$11600 with v.
            case 22: // '\026'
            case 23: // '\027'
            case 66: // 'B'
                MediaControllerTV.openMenuChannelItem(controller, v);
                break;

            // Code 20 is down and 19 is up. Each press moves the channel wheel by channelStep.
            case 20: // '\024'
                controller.menuChannelWheel.moveSelection(controller.menuItemHeight);
                break;

            case 19: // '\023'
                controller.menuChannelWheel.moveSelection(-controller.menuItemHeight);
                break;

            // Code 21 (left) and code 4 (back) both close the menu channel panel.
            case 21: // '\025'
                controller.hideMenuChannelPanel();
                break;

            case 4: // '\004'
                controller.hideMenuChannelPanel();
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
