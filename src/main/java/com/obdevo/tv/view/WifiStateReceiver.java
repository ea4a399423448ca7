package com.obdevo.tv.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The network changed: the FTP screen shows the new address, or stops the server without one.
 */
class WifiStateReceiver extends BroadcastReceiver {
    final RemoteActivity activity;

    WifiStateReceiver(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateUi();
    }
}
