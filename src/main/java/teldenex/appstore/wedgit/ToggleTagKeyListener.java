/*
 * On key-down, up and down scroll menuChannelWheel by menuItemHeight, left and back close the menu
 * channel panel, and right, center or enter set controller.useBaseUrl from v's tag.
 */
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
        // flag starts true and is cleared only for non-down actions, so every key-down is
        // consumed.
        boolean flag = true;
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The tag is unboxed before the switch, so every key-down, even up or back, needs an
            // Integer tag on v.
            int index = ((Integer)v.getTag()).intValue();
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
                controller.hideMenuChannelPanel();
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                controller.menuChannelWheel.moveSelection(-controller.menuItemHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                controller.menuChannelWheel.moveSelection(controller.menuItemHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                controller.hideMenuChannelPanel();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // a tag of -1 leaves the setting unchanged
                if(index != -1)
                    controller.useBaseUrl = index == 0;
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(index != -1)
                    controller.useBaseUrl = index == 0;
                break;

            case KeyEvent.KEYCODE_ENTER:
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
