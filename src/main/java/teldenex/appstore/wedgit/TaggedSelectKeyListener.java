/*
 * On key-down, up and down scroll menuChannelWheel by menuItemHeight, and left or back close the
 * menu channel panel, while the select keys branch on v's Integer tag. The tag is read only in the
 * select cases, so the other keys work on views without a tag. Key-up and other actions return
 * false.
 */
package teldenex.appstore.wedgit;

import android.view.KeyEvent;
import android.view.View;

final class TaggedSelectKeyListener implements android.view.View.OnKeyListener
{

    final MediaControllerTV controller;

    TaggedSelectKeyListener(MediaControllerTV controller1)
    {
        super();
        controller = controller1;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean flag;
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                controller.hideMenuChannelPanel();
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                controller.menuChannelWheel.moveSelection(-controller.menuItemHeight);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                controller.menuChannelWheel.moveSelection(controller.menuItemHeight);
                break;

            case KeyEvent.KEYCODE_BACK:
                controller.hideMenuChannelPanel();
                break;

            // Codes 23, 22 and 66 behave the same. A tag of 0 calls closeMenuProgramWheel and then sends 47
            // to controller.handler; a tag of 1 calls collapseMenuChannelWheel; other tags do nothing.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Example: tag 0 closes the menu program wheel and sends 47, and the break skips
                // the tag-1 test. Tag 1 collapses the channel wheel, and tag 2 does nothing,
                // though the key is still consumed.
                if(((Integer)v.getTag()).intValue() == 0)
                {
                    MediaControllerTV.closeMenuProgramWheel(controller);
                    controller.handler.sendEmptyMessage(47);
                    break;
                }
                if(((Integer)v.getTag()).intValue() == 1)
                    MediaControllerTV.collapseMenuChannelWheel(controller);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right repeats the center case, so a right press on a tag-0 view also sends 47.
                if(((Integer)v.getTag()).intValue() == 0)
                {
                    MediaControllerTV.closeMenuProgramWheel(controller);
                    controller.handler.sendEmptyMessage(47);
                    break;
                }
                if(((Integer)v.getTag()).intValue() == 1)
                    MediaControllerTV.collapseMenuChannelWheel(controller);
                break;

            case KeyEvent.KEYCODE_ENTER:
                if(((Integer)v.getTag()).intValue() == 0)
                {
                    MediaControllerTV.closeMenuProgramWheel(controller);
                    controller.handler.sendEmptyMessage(47);
                    break;
                }
                if(((Integer)v.getTag()).intValue() == 1)
                    MediaControllerTV.collapseMenuChannelWheel(controller);
                break;

            default:
                break;
            }
            // Returning true for every key-down, handled or not, keeps Android from applying its
            // own handling, such as focus moves, to these keys.
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
