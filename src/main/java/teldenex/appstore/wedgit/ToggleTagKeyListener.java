package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class ToggleTagKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    ToggleTagKeyListener(MediaControllerTV controller1)
    {
        super();
        controller = controller1;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean flag = true;
        if(event.getAction() == 0)
        {
            // The tag is read for every key-down, Back included, so v must carry an Integer tag.
            int index = ((Integer)v.getTag()).intValue();
            switch(keyCode)
            {
            case 4:
                controller.hideMenuChannelPanel();
                break;

            case 19:
                controller.menuChannelWheel.moveSelection(-controller.menuItemHeight);
                break;

            case 20:
                controller.menuChannelWheel.moveSelection(controller.menuItemHeight);
                break;

            case 21:
                controller.hideMenuChannelPanel();
                break;

            case 22:
                // a tag of -1 leaves the setting unchanged
                if(index != -1)
                    controller.useBaseUrl = index == 0;
                break;

            case 23:
                if(index != -1)
                    controller.useBaseUrl = index == 0;
                break;

            case 66:
                if(index != -1)
                    controller.useBaseUrl = index == 0;
                break;

            default:
                break;
            }
        } else
        {
            flag = false;
        }
        return flag;
    }
}
