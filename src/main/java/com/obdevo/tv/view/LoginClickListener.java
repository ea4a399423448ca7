/*
 * Reads the user name and password typed into the login fields for one host, and starts a login
 * only when both are non-empty after trimming.
 */
package com.obdevo.tv.view;

import android.text.TextUtils;
import android.view.View;

import com.obdevo.tv.R;
import com.obdevo.tv.utils.ToastUtils;

class LoginClickListener implements View.OnClickListener {
    
    final LanActivity activity;    
    final String host;
    
    LoginClickListener(LanActivity activity, String host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String user = activity.usernameField.getText().toString().trim();
        String password = activity.passwordField.getText().toString().trim();
        // The user name is checked first, so when both fields are blank only the empty-name toast
        // is shown.
        if (TextUtils.isEmpty(user)) {
            ToastUtils.toast(R.string.xbfile_empty_user_name);
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.toast(R.string.xbfile_empty_user_psw);
            return;
        }
        activity.login(host, user, password);
    }

}
