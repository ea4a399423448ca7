/*
 * Handles the result of a silent APK install started by FileOpener.installApk.
 */
package com.obdevo.tv.business.file;

import com.obdevo.tv.R;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.apk.InstalledAppManager;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.utils.ToastUtils;

final class SilentInstallCallback implements ResultCallback {
    final String path;

    SilentInstallCallback(String str) {
        this.path = str;
    }

    @Override
    public final void onResult(Object obj) {
        handleInstallResult((Integer) obj);
    }

    public final void handleInstallResult(Integer result) {
        StatsUtils.logEvent("install", "apk_silent_ret", String.valueOf(result));
        // Every result is logged. Any result except 1 also shows an error toast and retries the
        // same path as a normal install.
        if (!result.equals(1)) {
            ToastUtils.show(R.string.xbfile_tip_install_silent_error);
            InstalledAppManager.getInstance().installPackage(this.path);
        }
    }
}
