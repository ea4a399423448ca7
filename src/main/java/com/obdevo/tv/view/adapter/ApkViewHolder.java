/*
 * Holds the icon, badge, name and progress views of one app row; ApkItemAdapter.findViews fills
 * them in and binding reads them.
 */
package com.obdevo.tv.view.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ApkViewHolder {

    final ApkItemAdapter owner;

    public ImageView icon;
    public ImageView stateIcon;
    public TextView name;
    public ProgressBar progress;

    public ApkViewHolder(ApkItemAdapter owner) {
        this.owner = owner;
    }
}
