package com.obdevo.tv.view;

import android.os.Handler;
import android.os.Message;

/**
 * Hears from the FTP server (b.p) that it started or stopped, and redraws the FTP screen.
 */
public class ServerStatusListener extends Handler {
    final RemoteActivity activity;

    ServerStatusListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateUi();
    }
}
