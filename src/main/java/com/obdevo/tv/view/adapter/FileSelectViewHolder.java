package com.obdevo.tv.view.adapter;

import android.widget.ImageView;

/**
 * A file item of the selection grid: the item's views and its check mark.
 */
public class FileSelectViewHolder extends FileViewHolder {

    public ImageView selectView;

    public FileSelectViewHolder(FileSelectAdapter owner, FileViewHolder base) {
        super(owner);
        icon = base.icon;
        apkIcon = base.apkIcon;
        stateIcon = base.stateIcon;
        name = base.name;
    }
}
