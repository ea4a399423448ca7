package com.obdevo.tv.view;

import android.view.View;

/**
 * The FTP screen's button starts or stops the server.
 */
class StartStopClickListener implements View.OnClickListener {
    final RemoteActivity activity;

    StartStopClickListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleServer();
    }
}
