package com.obdevo.tv.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on an item opens the menu for it.
 */
class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileExplorerActivity activity;

    FileLongClickListener(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.explorerHelper.selectSingle(position);
        activity.explorerHelper.showMenu();
        return true;
    }
}
