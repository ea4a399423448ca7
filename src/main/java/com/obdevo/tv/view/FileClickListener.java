package com.obdevo.tv.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * OK on an item: the explorer opens it; the position in this folder is kept for the way back.
 */
class FileClickListener implements AdapterView.OnItemClickListener {
    final FileExplorerActivity activity;

    FileClickListener(FileExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gridHelper.savePosition(activity.explorerHelper.getCurrentPath(), position);
        activity.explorerHelper.onItemClick(position);
    }
}
