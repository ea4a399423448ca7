/*
 * Handles remote keys on the two up-down rows of the program wheel. Up and down move
 * menuProgramWheel by menuProgramHeight, and left and back hide the program panel. Enter or center
 * flip the "updown" preference when the focused row's tag differs from the stored setting. A flip
 * commits the new value, moves the select image between children 3 and 4 and posts message 64.
 */
package teldenex.appstore.wedgit;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

final class UpDownKeyListener
        implements android.view.View.OnKeyListener
{

    /**
     * Tag 1 (child 4) stands for true and tag 0 (child 3) for false, the opposite of
     * LeftRightKeyListener; a matching row or another tag changes nothing.
     */
    private void toggleUpDown(View view)
    {
        SharedPreferences.Editor editor = controller.prefs.edit();
        int j = ((Integer)view.getTag()).intValue();
        // The setting defaults to true when it has never been saved.
        boolean flag = controller.prefs.getBoolean("updown", true);
        // Example: stored true and tag 0 saves false, highlights child 3 and clears child 4.
        if(flag && j == 0)
        {
            editor.putBoolean("updown", false);
            editor.commit();
            ((ImageView)((RelativeLayout)controller.menuProgramWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_select);
            ((ImageView)((RelativeLayout)controller.menuProgramWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
            // Both branches post the same empty message 64 after the commit.
            controller.handler.sendEmptyMessage(64);
        } else
        if(!flag && j == 1)
        {
            editor.putBoolean("updown", true);
            editor.commit();
            ((ImageView)((RelativeLayout)controller.menuProgramWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_select);
            ((ImageView)((RelativeLayout)controller.menuProgramWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
            controller.handler.sendEmptyMessage(64);
        }
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = true;        
        // Key-up returns false; every key-down is consumed, including keys not listed.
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
                    toggleUpDown(view);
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

    UpDownKeyListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }
}
