package com.obdevo.tv.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PopupMenuViewHolder {

    final PopupMenuAdapter owner;

    public ImageView icon;
    public TextView name;

    public PopupMenuViewHolder(PopupMenuAdapter owner) {
        this.owner = owner;
    }
}
