/*
 * Handles the outcome of a login attempt for one host. It first re-enables the login button. On
 * failure it shows an error toast and reopens a login dialog pre-filled with the tried
 * credentials. On success it closes the dialog and opens the file explorer for the host.
 */
package com.obdevo.tv.view;

import com.obdevo.tv.FlagValues;
import com.obdevo.tv.R;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.utils.ToastUtils;

class LoginResultCallback implements ResultCallback {

    final LanActivity activity;
    final String host;
    final String user;
    final String password;
    
    LoginResultCallback(LanActivity activity, String host, String user, String password) {
        this.activity = activity;
        this.host = host;
        this.user = user;
        this.password = password;
    }
    
    @Override
    public void onResult(Object result) {
        onLoginResult((Integer) result);
    }

    public void onLoginResult(Integer result) {
        // This runs before the outcome check, so the button is enabled again after both a failed
        // and a successful attempt.
        if (activity.loginButton != null) {
            activity.loginButton.setEnabled(true);
        }
        // A null result counts as a failure, just like FlagValues.OFF; any other value is a
        // success. The dialog is reopened only when none is showing, so a retry made from an open
        // dialog keeps that dialog and its typed values.
        if (result == null || result.equals(FlagValues.OFF)) {
            ToastUtils.toast(R.string.xbfile_error_user_name_psw);
            if (activity.loginDialog == null || !activity.loginDialog.isShowing()) {
                activity.showLoginDialog(host, user, password);
            }
        } else {
            // Clearing the field after dismissing lets the failure branch treat the dialog as
            // absent on a later attempt.
            if (activity.loginDialog != null) {
                activity.loginDialog.dismiss();
                activity.loginDialog = null;
            }
            activity.openFileExplorer(host);
        }
    }

}
