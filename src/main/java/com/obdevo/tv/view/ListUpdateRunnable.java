package com.obdevo.tv.view;

import java.util.List;

/**
 * Shows a new listing in the grid, back at the position kept for this folder.
 */
class ListUpdateRunnable implements Runnable {
    final FileExplorerActivity activity;
    final List files;

    ListUpdateRunnable(FileExplorerActivity activity, List files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void run() {
        activity.fileAdapter.setItems(files);
        activity.fileAdapter.notifyDataSetChanged();
        activity.updateResultViews(files == null || files.isEmpty());
        int position = activity.gridHelper.restorePosition(activity.explorerHelper.getCurrentPath());
        if (position >= 0) {
            activity.fileGrid.setSelection(position);
        }
        activity.updateTitle();
        activity.updateFileInfo(activity.fileGrid.getSelectedItemPosition());
    }
}
