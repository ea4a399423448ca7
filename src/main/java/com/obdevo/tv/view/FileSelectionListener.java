package com.obdevo.tv.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * The focused item is the one the menu acts on, and its name and size show below the grid.
 */
class FileSelectionListener implements AdapterView.OnItemSelectedListener {
    final FileExplorerActivity activity;

    FileSelectionListener(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateFileInfo(position);
        activity.explorerHelper.selectSingle(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        activity.updateFileInfo(-1);
    }
}
