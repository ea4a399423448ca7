package com.obdevo.tv.view;

import android.view.View;

class VolumeClickListener implements View.OnClickListener {
    final VolumeActivity activity;
    final String path;

    VolumeClickListener(VolumeActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        activity.openVolume(path);
    }
}
