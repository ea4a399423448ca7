package com.obdevo.tv.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SmbDeviceViewHolder {

    final SmbDeviceAdapter owner;

    public TextView name;
    public ImageView icon;

    public SmbDeviceViewHolder(SmbDeviceAdapter owner) {
        this.owner = owner;
    }
}
