package com.obdevo.tv.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/**
 * MENU or BACK on the LAN menu closes it.
 */
class MenuKeyListener implements View.OnKeyListener {
    final LanActivity activity;
    final ListView list;

    MenuKeyListener(LanActivity activity, ListView list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
            activity.hideMenu();
            return true;
        }
        return false;
    }
}
