/*
 * Receives the stored credential pair for one host as an untyped result, then either logs in at
 * once or opens the login dialog pre-filled with whatever is known.
 */
package com.obdevo.tv.view;

import android.text.TextUtils;

import com.obdevo.tv.business.ResultCallback;

class AuthResultCallback implements ResultCallback {

    final LanActivity activity;
    final String host;
    
    AuthResultCallback(LanActivity activity, String host) {
        this.activity = activity;
        this.host = host;
    }
    
    @Override
    public void onResult(Object result) {
        handleAuthResult((String[]) result);
    }
    
    // Logs in directly with stored credentials, otherwise asks for them
    public void handleAuthResult(String[] users) {
        // A null array, or one with fewer than two entries, gives a blank dialog; e.g. {"guest",
        // ""} reaches the second branch and pre-fills only the user name.
        if (users == null || users.length < 2) {
            activity.showLoginDialog(host, "", "");
        } else if (TextUtils.isEmpty(users[0]) || TextUtils.isEmpty(users[1])) {
            activity.showLoginDialog(host, users[0], users[1]);
        } else {
            activity.login(host, users[0], users[1]);
        }
    }

}
