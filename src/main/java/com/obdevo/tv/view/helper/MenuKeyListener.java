package com.obdevo.tv.view.helper;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/**
 * MENU or BACK on the popup menu closes it.
 */
class MenuKeyListener implements View.OnKeyListener {
    final FileMenuHelper owner;
    final ListView list;

    MenuKeyListener(FileMenuHelper owner, ListView list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
            owner.dismissMenu();
            return true;
        }
        return false;
    }
}
