package com.obdevo.tv.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a host opens the menu.
 */
class SmbLongClickListener implements AdapterView.OnItemLongClickListener {
    final LanActivity activity;

    SmbLongClickListener(LanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showMenu();
        return true;
    }
}
