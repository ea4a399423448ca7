package com.obdevo.tv.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FileViewHolder {

    final FileGridAdapter owner;

    public ImageView icon;
    public ImageView apkIcon;
    public ImageView stateIcon;
    public TextView name;

    public FileViewHolder(FileGridAdapter owner) {
        this.owner = owner;
    }
}
