package com.obdevo.tv.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The title bar's remote button opens the FTP screen.
 */
class RemoteClickListener implements View.OnClickListener {
    final Activity activity;

    RemoteClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RemoteActivity.class));
    }
}
