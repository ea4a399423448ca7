/*
 * Handles remote keys on the aspect-ratio rows of the controller's program wheel. Up and down move
 * menuProgramWheel by menuProgramHeight, left and back hide the program panel, and enter or center
 * apply the value stored in the focused row's tag. Applying saves it under "aspectratio" in the
 * controller's preferences and moves the select image from the old row to the new one. It then
 * posts message 58 with the new value to the controller's handler.
 */
package teldenex.appstore.wedgit;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

final class AspectRatioKeyListener
        implements android.view.View.OnKeyListener
{

    private void applyAspectRatio(View view)
    {
        SharedPreferences.Editor editor = controller.prefs.edit();
        int i = ((Integer)view.getTag()).intValue();
        // The stored value defaults to 1, and anything above 1 is treated as 1 before the
        // comparison, so a stored 3 compares as 1.
        int j = controller.prefs.getInt("aspectratio", 1);
        if(j > 1)
            j = 1;
        // Choosing the row that already matches does nothing: no write, no image change and no
        // message.
        if(i != j)
        {
            // The row for value v is child v+3 of menuProgramWheel, so value 0 is child 3 and
            // value 1 is child 4; the old row j gets the noselect image.
            editor.putInt("aspectratio", i);
            editor.commit();
            ((ImageView)((RelativeLayout)controller.menuProgramWheel.getChildAt(i + 1 + 2)).getChildAt(0)).setImageResource(R.drawable.fun_select);
            ((ImageView)((RelativeLayout)controller.menuProgramWheel.getChildAt(j + 1 + 2)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
            // The chosen value travels in arg1 of message 58.
            Message message = controller.handler.obtainMessage(58);
            message.arg1 = i;
            controller.handler.sendMessage(message);
        }
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Key-up returns false, and every key-down is consumed, listed or not.
        boolean flag = true;        
        if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(i) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    controller.menuProgramWheel.moveSelection(-controller.menuProgramHeight);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN: 
                    controller.menuProgramWheel.moveSelection(controller.menuProgramHeight);
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT: 
                     controller.hideMenuProgramPanel();
                    break;
    
                case KeyEvent.KEYCODE_ENTER: 
                case KeyEvent.KEYCODE_DPAD_CENTER: 
                    applyAspectRatio(view);
                    break;

                case KeyEvent.KEYCODE_BACK:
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

    AspectRatioKeyListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }
}
